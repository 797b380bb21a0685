/*
 * Turns seek bar progress into a zoom value kept on MonitorModel. It switches zoomMode between 0
 * and 1 as the value crosses zoomThreshold, and notifies the model for the device. In mode 0 it
 * also scales the GL surface. Finally it moves and relabels the bubble window that
 * MonitorBubbleLayoutListener added.
 */
package app.monitor2;

import android.graphics.Rect;
import android.view.View;
import android.widget.SeekBar;

import com.video.opengl.GLSurfaceView20;
import com.xm.activity.device.monitor.view.XMMonitorActivity;
import com.xm.ui.widget.BubbleSeekBar;

import app.view.marker.LabelMarkerView;
import app.view.marker.MarkerWindow;
import app.view.marker.TextMarkerView;
import monitorui.MonitorModel;

/** 监控页缩放进度条的监听 */
public final class MonitorSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    private final XMMonitorActivity activity;
    public MonitorSeekBarListener(XMMonitorActivity activity) { this.activity = activity; }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        MonitorModel _model = (MonitorModel) this.activity.presenter;
        // Reads the bar's current progress, not the callback argument. Example: progress 10 gives
        // zoom 4.0.
        float _zoom = seekBar.getProgress() * 0.4f;
        float _lastZoom = _model.zoomValue;
        float _threshold = _model.zoomThreshold;
        // An unchanged zoom updates nothing. The mode flips only when the threshold is crossed in
        // the direction of travel.
        if (_zoom > _lastZoom) {
            _model.zoomValue = _zoom;
            // Example with threshold 4.0: moving from 3.6 to 4.0 sets mode 1 and notifies once;
            // later increases in mode 1 do not notify again.
            if (_zoom >= _threshold && _model.zoomMode != 1) {
                _model.zoomMode = 1;
                _model.notifyZoomChanged(_model.devId);
            }
        } else if (_zoom < _lastZoom) {
            _model.zoomValue = _zoom;
            if (_zoom < _threshold && _model.zoomMode != 0) {
                _model.zoomMode = 0;
                _model.notifyZoomChanged(_model.devId);
            }
        }
        if (_model.zoomMode == 0) {
            // Below the threshold the remainder equals the zoom itself, so the scale runs from 1.0
            // upward. Example: zoom 2.0 with threshold 4.0 gives a scale of 3.0.
            float _scale = _model.zoomValue % _threshold + 1.0f;
            View _surface = _model.playView.surface;
            if (_surface instanceof GLSurfaceView20) {
                ((GLSurfaceView20) _surface).setScale(_scale);
            }
            // In mode 0 every change notifies, in addition to any notification from a mode switch
            // above.
            _model.notifyZoomChanged(_model.devId);
        }
        BubbleSeekBar _seekBar = this.activity.seekBar_.getSeekBar();
        // 第 2 个回调参数本就是进度值，拼成字符串展示在气泡上
        String _msg = progress + "";
        Rect _bounds = _seekBar.thumb.getBounds();
        MarkerWindow _bubble = _seekBar.bubbleHelper;
        float _x = _bounds.centerX();
        // Nothing moves until the layout listener has added the bubble. The same rule applies as
        // there: the bubble is only re-centered while its left edge stays at or right of 0.
        if(_bubble.showing) {
            if((int)_x + _bubble.location[0]
                    - _bubble.marker.getSubViewWidth() / 2 >= 0) {
                _bubble.marker.setFloatOffset((int)_x + _bubble.location[0]);
            }
            LabelMarkerView _tv = _bubble.marker;
            // The declared type is LabelMarkerView, so the TextMarkerView check goes through
            // Object.
            if(_tv instanceof LabelMarkerView) _tv.setOtherContent(_msg);
            else if((Object) _tv instanceof TextMarkerView) ((TextMarkerView) (Object) _tv).marker.setText(_msg);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
