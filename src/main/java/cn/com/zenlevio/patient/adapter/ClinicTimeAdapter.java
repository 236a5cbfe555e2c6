/*
 * Shows a weekly clinic schedule as 24 adapter positions, read as 8 rows of 3 cells. Row 0 holds
 * column headers, rows 1 to 7 are Monday to Sunday, and the three columns are day name, morning
 * slot and afternoon slot. The constructor builds the fixed day list and two empty slot lists
 * inside sectionMap. loadWeekOneTimes or loadWeekTwoTimes append slot beans taken from
 * ClinicTimeInfo entries, and onBindViewHolder turns each position into a column and a row to pick
 * its text. The load methods never empty the lists, so clearTimes is meant to run before a reload,
 * and a listener must be registered before any slot cell is tapped.
 */
package cn.com.zenlevio.patient.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.logic.network.http.protocol.common.bean.ClinicTimeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 诊室时间
 */
public final class ClinicTimeAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Keys 0, 1 and 2 are the columns: day names, morning and afternoon. Each inner map holds
     * exactly one entry, and its key ("week", "上午" or "下午") also serves as that column's header
     * text, with "week" shown blank.
     */
    private Map<Integer, Map<String, List<TimeBean>>> sectionMap;
    /**
     * Called from a slot cell's click handler, so it must be set before any slot cell that has a
     * bean is clicked.
     */
    private OnItemClickListener listener;


    /**
     * Receives the tapped cell's root view, whose R.id.key tag holds the tapped TimeBean, together
     * with the holder's adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    /**
     * nameView is the cell text; rootView is the clickable area and carries the bean tag when a
     * slot is tapped.
     */
    final class TimeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View rootView;

        public TimeViewHolder(View rootView) {
            super(rootView);
            this.nameView = (TextView) rootView.findViewById(R.id.tv_name);
            this.rootView = rootView.findViewById(R.id.time_root);
        }
    }

    public ClinicTimeAdapter(Context context) {
        this.context = context;

        sectionMap = new HashMap<>();

        // Built in Monday-to-Sunday order so that row r (1..7) reads its label from week.get(r -
        // 1). These beans leave dayOfWeek at 0 because only their name is used.
        List<TimeBean> week = new ArrayList<>();
        TimeBean timeBeanWeek = new TimeBean();
        timeBeanWeek.setWeekName("周一");
        week.add(timeBeanWeek);
        timeBeanWeek = new TimeBean();
        timeBeanWeek.setWeekName("周二");
        week.add(timeBeanWeek);

        timeBeanWeek = new TimeBean();
        timeBeanWeek.setWeekName("周三");
        week.add(timeBeanWeek);

        timeBeanWeek = new TimeBean();
        timeBeanWeek.setWeekName("周四");
        week.add(timeBeanWeek);

        timeBeanWeek = new TimeBean();
        timeBeanWeek.setWeekName("周五");
        week.add(timeBeanWeek);

        timeBeanWeek = new TimeBean();
        timeBeanWeek.setWeekName("周六");
        week.add(timeBeanWeek);

        timeBeanWeek = new TimeBean();
        timeBeanWeek.setWeekName("周日");
        week.add(timeBeanWeek);

        Map<String, List<TimeBean>> weekSectionMap = new HashMap<>();
        weekSectionMap.put("week", week);

        // The morning and afternoon lists start empty and are filled by the load methods. They
        // stay the same list objects for the adapter's whole life, which clearTimes relies on.
        List<TimeBean> mornings = new ArrayList<>();

        Map<String, List<TimeBean>> morningSectionMap = new HashMap<>();
        morningSectionMap.put("上午", mornings);


        List<TimeBean> afternoons = new ArrayList<>();

        Map<String, List<TimeBean>> afternoonSectionMap = new HashMap<>();
        afternoonSectionMap.put("下午", afternoons);
        sectionMap.put(0, weekSectionMap);
        sectionMap.put(1, morningSectionMap);
        sectionMap.put(2, afternoonSectionMap);
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Appends one morning bean and one afternoon bean for each entry whose week type is 1, copying
     * the morning or afternoon type, the day index and the date. Other week types are skipped, and
     * a null list changes nothing and skips the refresh. Example: an entry for 周三 with morning
     * type 2 and afternoon type 1 adds a 上午 bean with dayOfWeek 3 and type 2, and a 下午 bean with
     * dayOfWeek 3 and type 1.
     */
    public final void loadWeekOneTimes(List<ClinicTimeInfo> list) {

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {

                //第几周，1代表第一周，2第二周
                if (1 == list.get(i).getWeekType()) {

                    // The constructor always fills key 1 with a 上午 list. Nothing is cleared first,
                    // so a second call adds the beans again, and the earlier copies keep winning
                    // in bindTimeSlot.
                    List<TimeBean> times = sectionMap.get(1).get("上午");
                    if (times != null) {
                        TimeBean timeBean = new TimeBean();
                        timeBean.setWeekName("上午");
                        timeBean.setTimeType(list.get(i).getMorningType());
                        timeBean.setDayOfWeek(weekdayToIndex(list.get(i).getWeek()));
                        timeBean.setDate(list.get(i).getDate());
                        times.add(timeBean);
                    }
                }
            }
            // This second pass fills the afternoon column. The order of the two passes only
            // affects the order of beans within each column.
            for (int i = 0; i < list.size(); i++) {

                //第几周，1代表第一周，2第二周
                if (1 == list.get(i).getWeekType()) {
                    List<TimeBean> times = sectionMap.get(2).get("下午");
                    if (times != null) {

                        TimeBean timeBean = new TimeBean();
                        timeBean.setWeekName("下午");
                        timeBean.setTimeType(list.get(i).getAfternoonType());
                        timeBean.setDayOfWeek(weekdayToIndex(list.get(i).getWeek()));
                        timeBean.setDate(list.get(i).getDate());
                        times.add(timeBean);

                    }
                }
            }

            // One refresh covers both lists once both are updated.
            notifyDataSetChanged();
        }
    }

    /**
     * Maps day names to row numbers 1 (周一) to 7 (周日). Any other string gives 0, which matches no
     * row because only rows 1..7 are searched, so such a bean is never shown.
     */
    private static int weekdayToIndex(String weekday) {
        switch (weekday) {
            case "周一":
                return 1;
            case "周二":
                return 2;
            case "周三":
                return 3;
            case "周四":
                return 4;
            case "周五":
                return 5;
            case "周六":
                return 6;
            case "周日":
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Works like loadWeekOneTimes but for week type 2 entries, appending into the same two lists.
     * If both loads run without clearTimes in between, the week-1 beans come first and win for any
     * day both weeks cover.
     */
    public final void loadWeekTwoTimes(List<ClinicTimeInfo> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {

                //第几周，1代表第一周，2第二周
                if (2 == list.get(i).getWeekType()) {
                    List<TimeBean> times = sectionMap.get(1).get("上午");
                    if (times != null) {
                        TimeBean timeBean = new TimeBean();
                        timeBean.setWeekName("上午");
                        timeBean.setTimeType(list.get(i).getMorningType());
                        timeBean.setDayOfWeek(weekdayToIndex(list.get(i).getWeek()));
                        timeBean.setDate(list.get(i).getDate());
                        times.add(timeBean);
                    }

                }
            }
            for (int i = 0; i < list.size(); i++) {

                //第几周，1代表第一周，2第二周
                if (2 == list.get(i).getWeekType()) {
                    List<TimeBean> times = sectionMap.get(2).get("下午");
                    if (times != null) {
                        TimeBean timeBean = new TimeBean();
                        timeBean.setWeekName("下午");
                        timeBean.setTimeType(list.get(i).getAfternoonType());
                        timeBean.setDayOfWeek(weekdayToIndex(list.get(i).getWeek()));
                        timeBean.setDate(list.get(i).getDate());
                        times.add(timeBean);
                    }

                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Empties both slot lists in place but does not call notifyDataSetChanged. The grid keeps its
     * old text until a load method or another refresh runs.
     */
    public final void clearTimes() {

        List<TimeBean> times = sectionMap.get(1).get("上午");

        times.clear();

        times = sectionMap.get(2).get("下午");
        times.clear();
    }

    @Override
    public final int getItemCount() {
        // sectionMap always holds 3 entries, so 3 << 3 = 24 positions: one header row plus seven
        // day rows of three cells.
        return sectionMap.size() << 3;
    }


    @Override
    public final TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.time_manage_list_item, parent, false));
    }


    //绑定时间段
    private void bindTimeSlot(final TimeViewHolder viewHolder, int position, List<TimeBean> timeList) {
        // The first bean whose day matches the row wins. When none matches, the cell gets no click
        // listener. A day with no slot, or an empty list, leaves the cell blank.
        viewHolder.nameView.setText("");
        if (timeList != null && timeList.size() > 0) {

            TimeBean timeBean;
            TimeBean bean = null;
            for (int i = 0; i < timeList.size(); i++) {

                timeBean = timeList.get(i);
                // Here position is the row index 1..7 passed from onBindViewHolder. For example,
                // row 5 takes the first bean whose dayOfWeek is 5 (周五).
                if (timeBean.getDayOfWeek() == position) {
                    bean = timeBean;
                    break;
                }
            }
            if(bean != null){
                //1普通 2专家
                if (1 == bean.getTimeType()) {
                    viewHolder.nameView.setText("普通");
                } else if (2 == bean.getTimeType()) {
                    viewHolder.nameView.setText("专家");
                } else {
                    viewHolder.nameView.setText("");
                }
                // A final copy is needed so the anonymous listener can capture the matched bean.
                final TimeBean finalItem = bean;
                viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bean is attached to the view just before the listener runs, so the
                        // handler can read it from R.id.key. The reported position is the holder's
                        // adapter position at click time.
                        viewHolder.rootView.setTag(R.id.key, finalItem);
                        listener.onItemClick(viewHolder.rootView, viewHolder.getAdapterPosition());
                    }
                });
            }else{
                viewHolder.rootView.setOnClickListener(null);
            }
        }

    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {

        TimeViewHolder viewHolder = (TimeViewHolder) vh;
        // The holder's adapter position is used instead of the position argument, and all the cell
        // arithmetic below is based on it.
        int pos = viewHolder.getAdapterPosition();
        // Column is pos % 3 and row is pos / 3. Example: pos 10 gives column 1 (morning) and row
        // 3, so the morning bean with dayOfWeek 3 (周三) is shown. Pos 6 gives column 0 and row 2,
        // which shows week.get(1), 周二.
        int sectionIndex = pos % 3;
        int timeIndex = pos / 3;
        // Cleared on every bind because holders are recycled; otherwise a header or day-name cell
        // could keep an old slot cell's click handler.
        viewHolder.rootView.setOnClickListener(null);
        Map<String, List<TimeBean>> sectionSubMap = sectionMap.get(sectionIndex);


        // Only one of these three lists is non-null for a given column, and it matches the branch
        // taken below.
        List<TimeBean> weeks = sectionSubMap.get("week");
        List<TimeBean> mornings = sectionSubMap.get("上午");
        List<TimeBean> afternoons = sectionSubMap.get("下午");

        // In row 0 each inner map has a single entry, so its key becomes the header; the day
        // column's "week" key shows as blank.
        if (3 > pos) {
            Set<Map.Entry<String, List<TimeBean>>> entrySet = sectionSubMap.entrySet();
            Iterator<Map.Entry<String, List<TimeBean>>> iterator = entrySet.iterator();
            if (iterator.hasNext()) {

                Map.Entry<String, List<TimeBean>> next = iterator.next();
                if (!"week".equals(next.getKey())) {
                    viewHolder.nameView.setText(next.getKey());
                } else {
                    viewHolder.nameView.setText("");
                }
            }
        } else {

            if (0 == sectionIndex) {
                viewHolder.nameView.setText(weeks.get(timeIndex - 1).getWeekName());
            } else if (1 == sectionIndex) {
                bindTimeSlot(viewHolder, timeIndex, mornings);
            } else if (2 == sectionIndex) {
                bindTimeSlot(viewHolder, timeIndex, afternoons);
            }

        }


    }


    /**
     * Holds one cell's data. As an inner class, each instance is tied to its adapter. In slot
     * beans, weekName is the 上午 or 下午 label, dayOfWeek is 1..7 (0 if the day name was not
     * recognised), timeType 1 shows 普通 and 2 shows 专家, and date is the ClinicTimeInfo date string.
     */
    public final class TimeBean {

        private int dayOfWeek;
        private String weekName;
        private int timeType;
        private String date;

        public final int getDayOfWeek() {
            return dayOfWeek;
        }

        public final void setDayOfWeek(int dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public final String getWeekName() {
            return weekName;
        }

        public final void setWeekName(String weekName) {
            this.weekName = weekName;
        }

        public final int getTimeType() {
            return timeType;
        }

        public final void setTimeType(int timeType) {
            this.timeType = timeType;
        }

        public final String getDate() {
            return date;
        }

        public final void setDate(String date) {
            this.date = date;
        }
    }

}
