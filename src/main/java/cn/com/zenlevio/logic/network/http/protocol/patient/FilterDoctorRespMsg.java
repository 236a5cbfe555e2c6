/*
 * One page of filtered doctor search results, plus a flag telling whether another page exists.
 */
package cn.com.zenlevio.logic.network.http.protocol.patient;

import cn.com.zenlevio.logic.network.http.protocol.BusinessResult;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorSearchInfo;

import java.util.ArrayList;

/**
 * 
 * @ClassName: FilterDoctorRespMsg
 * @Description: 根据条件筛选医生返回消息
 *
 */
public class FilterDoctorRespMsg extends BusinessResult {

    /**
     * 医生集合
     */
    private ArrayList<DoctorSearchInfo> list;

    /**
     * 是否存在下一页 0：没有
     */
    private Integer hasNextPage;

    public ArrayList<DoctorSearchInfo> getList() {
        return list;
    }

    public void setList(ArrayList<DoctorSearchInfo> list) {
        this.list = list;
    }

    /**
     * The value is boxed and may be null, so compare it in a way that allows for null before
     * deciding whether to load the next page.
     */
    public Integer getHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(Integer hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

}
