/*
 * Immutable result holder: an int code plus title, content and url strings, all set once in the
 * constructor.
 */
package app.wechat;

/***
 * 这是一个结果类
 */
public final class ResultInfo {
    public final String title;
    public final String content;
    public final String url;
    public final int code;

    public ResultInfo(int code, String title, String content, String url) {
        this.code = code;
        this.title = title;
        this.content = content;
        this.url = url;
    }
}
