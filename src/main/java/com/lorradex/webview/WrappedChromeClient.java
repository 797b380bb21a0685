/*
 * Forwards WebView chrome callbacks to another WebChromeClient, falling back to the
 * WebChromeClient base implementation when no delegate was supplied. Each override checks the
 * delegate, calls the matching method on it or on super with the same arguments, and returns that
 * call's result unchanged. The one added behavior is in onProgressChanged: after forwarding, it
 * runs the onFinished Runnable whenever the reported progress is 100 or more. Both fields are
 * final, so the delegate and the completion hook are fixed for the wrapper's lifetime.
 */
package com.lorradex.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.lorradex.annotations.Metadata;

@Metadata(data = {0, 1, 323, 23})
public class WrappedChromeClient extends WebChromeClient {
    // May be null. Every override checks it before each call and falls back to super, so a null
    // delegate gives plain WebChromeClient behavior throughout.
    public final WebChromeClient delegate;
    // Optional completion hook. notifyFinished skips it when it is null.
    public final Runnable onFinished;

    public WrappedChromeClient(WebChromeClient delegate, Runnable onFinished) {
        super();
        this.delegate = delegate;
        this.onFinished = onFinished;
    }

    // Returns the wrapped client exactly as given, which may be null.
    public WebChromeClient getDelegate() {
        return this.delegate;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        WebChromeClient webChromeClient = this.delegate;
        // The boolean comes straight from whichever client handled the call, so whether the file
        // chooser counts as taken over depends only on the delegate, or on super when there is
        // none.
        boolean handled = webChromeClient != null ? webChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams) : super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        return handled;
    }

    @Override
    public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {

        WebChromeClient webChromeClient = this.delegate;
        // The JsResult is handed on unchanged, so only the delegate or the base class ever acts on
        // the before-unload dialog result.
        boolean handled = webChromeClient != null ? webChromeClient.onJsBeforeUnload(webView, url, message, result) : super.onJsBeforeUnload(webView, url, message, result);
        return handled;
    }
    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {

        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // The delegate receives the callback object itself and answers through it. This
            // wrapper neither adds to nor filters the history list.
            webChromeClient.getVisitedHistory(callback);
        } else {
            super.getVisitedHistory(callback);
        }
    }
    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {

        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // The required size, the current quota and the updater all pass through untouched.
            // This class never calls the updater itself.
            webChromeClient.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        } else {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }
    }
    @Override
    public boolean onJsTimeout() {

        WebChromeClient webChromeClient = this.delegate;
        // onJsTimeout takes no arguments, so the delegate's answer is the only input to the
        // result.
        boolean handled = webChromeClient != null ? webChromeClient.onJsTimeout() : super.onJsTimeout();
        return handled;
    }
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // The GeolocationPermissions.Callback is forwarded as is. Granting or denying the
            // origin happens only in whichever client receives it.
            webChromeClient.onGeolocationPermissionsShowPrompt(origin, callback);
        } else {
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }
    @Override
    public void onHideCustomView() {

        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // Paired with the two onShowCustomView overloads. The wrapper keeps no custom-view
            // state, so showing and hiding stay balanced only inside the delegate.
            webChromeClient.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {

        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // The three-argument console overload is forwarded separately from the ConsoleMessage
            // overload. A delegate that overrides only one of them still gets the calls that
            // arrive through that one.
            webChromeClient.onConsoleMessage(message, lineNumber, sourceID);
        } else {
            super.onConsoleMessage(message, lineNumber, sourceID);
        }
    }
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        WebChromeClient webChromeClient = this.delegate;
        // The delegate's boolean is returned unchanged, so the delegate alone decides whether the
        // console message counts as handled.
        boolean handled = webChromeClient != null ? webChromeClient.onConsoleMessage(consoleMessage) : super.onConsoleMessage(consoleMessage);
        return handled;
    }
    @Override
    public void onRequestFocus(WebView webView) {

        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onRequestFocus(webView);
        } else {
            super.onRequestFocus(webView);
        }
    }
    @Override
    public void onGeolocationPermissionsHidePrompt() {

        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onGeolocationPermissionsHidePrompt();
        } else {
            super.onGeolocationPermissionsHidePrompt();
        }
    }
    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {

        WebChromeClient webChromeClient = this.delegate;
        // The prompt's default value and the JsPromptResult go to the delegate together. The
        // result is never completed here, only passed on.
        boolean handled = webChromeClient != null ? webChromeClient.onJsPrompt(webView, url, message, defaultValue, result) : super.onJsPrompt(webView, url, message, defaultValue, result);
        return handled;
    }
    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {

        WebChromeClient webChromeClient = this.delegate;
        // This class never grants or denies the PermissionRequest; it only passes it on.
        if (webChromeClient != null) {
            webChromeClient.onPermissionRequest(permissionRequest);
        } else {
            super.onPermissionRequest(permissionRequest);
        }
    }
    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Forwarding runs first and the completion check second. If the delegate throws, the check
        // in finally still runs and the exception propagates afterwards, unless onFinished itself
        // throws, which replaces the delegate's exception.
        try {
            WebChromeClient webChromeClient = this.delegate;
            if (webChromeClient != null) {
                webChromeClient.onProgressChanged(webView, newProgress);
            } else {
                super.onProgressChanged(webView, newProgress);
            }
        } finally {
            // Report completion once loading reaches 100%, even if the delegate throws.
            if (newProgress >= 100) {
                // The test is a comparison, not a one-time flag. A sequence of reports 40, 100,
                // 100 runs onFinished twice, once for each report at 100.
                this.notifyFinished();
            }
        }
    }
    @Override
    public void onCloseWindow(WebView webView) {

        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // Closing the window is left entirely to the delegate or the base class. onFinished is
            // not run here.
            webChromeClient.onCloseWindow(webView);
        } else {
            super.onCloseWindow(webView);
        }
    }
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {

        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // All six arguments, including the estimated size and the total quota, pass through
            // unchanged to the chosen handler.
            webChromeClient.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        } else {
            super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
        }
    }
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {

        WebChromeClient webChromeClient = this.delegate;
        // Alert, confirm, prompt and before-unload share this shape: the JsResult and the returned
        // boolean travel unchanged between WebView and the chosen client.
        boolean handled = webChromeClient != null ? webChromeClient.onJsAlert(webView, url, message, result) : super.onJsAlert(webView, url, message, result);
        return handled;
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
        } else {
            super.onReceivedTouchIconUrl(view, url, precomposed);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // Each onShowCustomView overload forwards to its own matching overload, so calls that
            // carry requestedOrientation keep it.
            webChromeClient.onShowCustomView(view, callback);
        }else{
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog, boolean userGesture, Message resultMsg) {
        WebChromeClient webChromeClient = this.delegate;
        // resultMsg reaches the delegate untouched. With no delegate, the base class's answer
        // about opening a new window is returned.
        boolean handled = webChromeClient != null ? webChromeClient.onCreateWindow(view, dialog, userGesture, resultMsg) : super.onCreateWindow(view, dialog, userGesture, resultMsg);
        return handled;
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            // The cancel notice goes to the same place the original request went, because both
            // methods use the same delegate check.
            webChromeClient.onPermissionRequestCanceled(request);
        } else {
            super.onPermissionRequestCanceled(request);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onReceivedTitle(webView, title);
        } else {
            super.onReceivedTitle(webView, title);
        }

    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onShowCustomView(view, requestedOrientation, callback);
        }else{
            super.onShowCustomView(view, requestedOrientation, callback);
        }
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {

        WebChromeClient webChromeClient = this.delegate;
        boolean handled = webChromeClient != null ? webChromeClient.onJsConfirm(webView, url, message, result) : super.onJsConfirm(webView, url, message, result);
        return handled;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        WebChromeClient webChromeClient = this.delegate;
        // Returns whatever the delegate supplies, even null. No poster of this class's own is
        // substituted.
        Bitmap poster = webChromeClient != null ? webChromeClient.getDefaultVideoPoster() : super.getDefaultVideoPoster();
        return poster;
    }

    @Override
    public View getVideoLoadingProgressView() {
        WebChromeClient webChromeClient = this.delegate;
        // The progress view comes directly from the delegate or from super. This class builds no
        // view of its own for video loading.
        View view = webChromeClient != null ? webChromeClient.getVideoLoadingProgressView() : super.getVideoLoadingProgressView();
        return view;
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        WebChromeClient webChromeClient = this.delegate;
        if (webChromeClient != null) {
            webChromeClient.onReceivedIcon(view, icon);
        }  else {
            super.onReceivedIcon(view, icon);
        }
    }

    // Private and called only from onProgressChanged. It reads the field into a local and
    // null-checks it, so with a null hook a completion report does nothing.
    private final void notifyFinished() {
        Runnable runnable = this.onFinished;
        if (runnable != null) {
            runnable.run();
        }
    }
}
