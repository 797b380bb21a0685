package info;

/**
 * 表示返回结果的码和描述。
 */
public enum ResultCode implements CodeMessage {

	/**
	 * 操作成功: {@code 2000, "成功"}
	 */
	SUCCESS(2000),
	/**
	 * 操作成功: {@code 200, "成功"}
	 */
	SUCCESS_CAPS(200);

	/**
	 * 此 ResultCode 的错误码。
	 */
	public final int code;
	
	/**
	 * 此 ResultCode 的描述。
	 */
	public final String message;
	
	/**
	 * 构造一个错误码和描述对象。
	 * @param code 错误码
	 */
	private ResultCode(final int code) {
		this.code = code;
		// Both constants share this message, so only the code tells SUCCESS (2000) from
		// SUCCESS_CAPS (200).
		this.message = "成功";
	}

	@Override
	public final String getMessage() {
		return message;
	}

	@Override
	public final int getCode() {
		return code;
	}
}
