/*
 * Wraps a reply as a code, a text and a data payload of type T; the toJson inherited from
 * BaseModel serializes all three.
 */
package cn.com.zenlevio.circle.domain;

import java.io.Serializable;

/**
 * 消息返回格式
 * 
 * @param <T>
 */
public class Result<T> extends BaseModel implements Serializable{

	// result
	public int code = -1;
	public String text = "";

	// data
	public T data;
	
    /**
     * code starts at -1, so a Result whose code was never assigned counts as an error; only 0
     * counts as success.
     */
    public boolean isError() {
        return code != 0;
    }

	@Override
	public String toString() {
		return "Result [code=" + code + ", text=" + text + ", data=" + data + "]";
	}

}
