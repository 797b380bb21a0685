package info;

/**
 * 用来用是一个返回码和字符串消息的映射关系的接口。
 */
public interface CodeMessage {

	/**
	 * 返回该消息对应的错误码
	 * @return 错误码
	 */
	int getCode();

	/**
	 * 返回该消息对应的文字描述
	 * @return 文字描述
	 */
	String getMessage();
}
