/*
 * Doctor filter request by disease names, city, title level and price band. It is Serializable so
 * it can be passed whole between components.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessInfors;

import java.io.Serializable;

/**
 * 根据条件筛选医生
 * 
 * 
 */
public class PatientGetConditionDoctorReqMsg extends BusinessInfors implements
        Serializable {
    /**
     * Fixed version number for Java serialization; changing it makes older serialized instances
     * fail to load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 疾病名称 多个疾病用逗号隔开 例如：流感,骨骼,跌倒
     */
    private String disease;

    /**
     * 区域（城市名称）中国-城市
     */
    private String area;

    /**
     * 医生级别（传递值为0，1，) 0：专业 1：权威
     */
    private Integer title;

    /**
     * 医生价格（传递值为0，1，2，3） 0：60-80 1：80-100 2：100-150 3:150-200
     */
    private Integer price;

    public String getDisease() {
        return disease;
    }

    /**
     * The string is stored as given; no splitting, trimming or check for duplicate names happens
     * here.
     */
    public void setDisease(String disease) {
        this.disease = disease;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Integer getTitle() {
        return title;
    }

    public void setTitle(Integer title) {
        this.title = title;
    }

    public Integer getPrice() {
        return price;
    }

    /**
     * title and price are band codes, not amounts, and like disease and area they stay null unless
     * set.
     */
    public void setPrice(Integer price) {
        this.price = price;
    }

}
