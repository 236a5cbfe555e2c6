package cn.com.zenlevio.circle.domain;

/**
 * 空BEAN
 * 
 */
public class NothingBean {

}
