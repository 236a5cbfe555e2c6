/*
 * Lays out a weekly timetable as a flat list of cells, splitting each adapter position into a
 * column (position % 8) and a row (position / 8). This gives a top row of day names and dates over
 * 24 hour rows, beside a time-label column and seven day columns. weekSlots holds one single-entry
 * map per column, and dates holds each day's date string. initSlots rebuilds both tables, and
 * setEndTimeData or setBeginTimeData then fill them from DoctorTelOpenTimeInfo lists before
 * calling notifyDataSetChanged. onBindViewHolder reads the tables and hands day cells to bindSlot,
 * which colours a cell by slot status and wires its clicks to the listener given to
 * setOnItemClickListener.
 */
package cn.com.zenlevio.patient.adapter;

import android.content.Context;
import android.support.v4.app.c;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.lorravel.patient.R;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorTelOpenTimeInfo;
import cn.com.zenlevio.logic.network.http.protocol.patient.bean.DoctorTelOpenTimeUnitInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DoctorTimeAdapter extends RecyclerView.Adapter {

    /**
     * Receives clicks only from day cells that hold a matching slot. bindSlot calls it without a
     * null check, so it must be set before such a cell is tapped.
     */
    private ClinicTimeAdapter.OnItemClickListener itemClickListener;

    private Context context;

    /**
     * Keyed by column 0 to 7, and each value has a single entry: "time" with the 24 hour labels
     * for column 0, or a day name with that day's open slots for columns 1 to 7. Its size, 8 after
     * initSlots, drives getItemCount and the day search in both setters.
     */
    private Map<Integer, Map<String, List<TimeSlot>>> weekSlots;

    /**
     * Maps a day name to a date string that is split on "-". The top row shows the third part, so
     * a stored date needs at least two "-" separators or binding that cell throws
     * ArrayIndexOutOfBoundsException.
     */
    private Map<String, String> dates;

    /**
     * One cell's data. Column 0 uses only text. Day columns use slotIndex, the row from 1 to 24
     * the slot occupies (0 for none), and status, which picks the cell colour in bindSlot.
     */
    public static final class TimeSlot {

        int slotIndex;

        String text;

        int status;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TimeViewHolder(LayoutInflater.from(context).inflate(R.layout.time_manage_list_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final TimeViewHolder tvh = (TimeViewHolder) viewHolder;

        // Column is position % 8 and row is position / 8. For example, position 9 is row 1, column
        // 1: the Monday cell for 08:00.
        final int position = tvh.getAdapterPosition();

        int weekEnum = position % 8;
        int weekIndex = position / 8;
        // Clears any listener a recycled view kept, because bindSlot leaves the listener untouched
        // when a day's slot list is empty.
        tvh.rootView.setOnClickListener(null);

        // Each column's map holds one key, so for a given column only one of these lookups returns
        // a list.
        Map<String, List<TimeSlot>> map = weekSlots.get(weekEnum);
        List<TimeSlot> timeSlots = map.get("time");
        List<TimeSlot> mondaySlots = map.get("周一");
        List<TimeSlot> tuesdaySlots = map.get("周二");
        List<TimeSlot> wednesdaySlots = map.get("周三");
        List<TimeSlot> thursdaySlots = map.get("周四");
        List<TimeSlot> fridaySlots = map.get("周五");
        List<TimeSlot> saturdaySlots = map.get("周六");
        List<TimeSlot> sundaySlots = map.get("周日");
        // Positions 0 to 7 form the top row. The map's single entry gives the day name, and the
        // third "-" part of that day's date goes into numView; column 0 gets blank text instead.
        if (8 > position) {
            Iterator<Map.Entry<String, List<TimeSlot>>> iterator = map.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, List<TimeSlot>> entry = iterator.next();
                if (!"time".equals(entry.getKey())) {
                    tvh.nameView.setText(entry.getKey());
                    // When no date is stored, numView's text and visibility are left as they were.
                    if (dates.get(entry.getKey()) != null) {
                        tvh.numView.setText(dates.get(entry.getKey()).split("-")[2]);
                        tvh.numView.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvh.nameView.setText("");
                    tvh.numView.setVisibility(View.GONE);
                }
            }
            tvh.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            // Set before bindSlot so that day cells without a matching slot stay transparent;
            // bindSlot overrides it when a slot matches.
            tvh.rootView.setBackgroundColor(context.getResources().getColor(io.vov.vitamio.R.color.transparent));
            if (weekEnum == 0) {
                tvh.rootView.setBackgroundColor(context.getResources().getColor(R.color.white));
                // Hour rows start at 1 below the top row, hence weekIndex - 1: row 1 shows "08:00"
                // and row 24 shows "07:00".
                tvh.nameView.setText(timeSlots.get(weekIndex - 1).text);
                tvh.numView.setVisibility(View.GONE);
            } else if (1 == weekEnum) {
                bindSlot(tvh, weekIndex, mondaySlots);
            } else if (2 == weekEnum) {
                bindSlot(tvh, weekIndex, tuesdaySlots);
            } else if (3 == weekEnum) {
                bindSlot(tvh, weekIndex, wednesdaySlots);
            } else if (4 == weekEnum) {
                bindSlot(tvh, weekIndex, thursdaySlots);
            } else if (5 == weekEnum) {
                bindSlot(tvh, weekIndex, fridaySlots);
            } else if (6 == weekEnum) {
                bindSlot(tvh, weekIndex, saturdaySlots);
            } else if (7 == weekEnum) {
                bindSlot(tvh, weekIndex, sundaySlots);
            } else {
                tvh.nameView.setText("");
                tvh.numView.setText("");
                tvh.numView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds the grid with the type 1 default dates, so the adapter shows 200 empty cells before
     * any data is set.
     */
    public DoctorTimeAdapter(Context context) {
        this.context = context;
        weekSlots = new HashMap<Integer, Map<String, List<TimeSlot>>>();
        dates = new HashMap<String, String>();
        initSlots(1);
    }

    public final void setOnItemClickListener(ClinicTimeAdapter.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    /**
     * Resets to the type 1 grid, then loads only entries whose getWeekType() is 1, placing each
     * unit on the row for its end hour minus one. A null list returns after the reset without
     * calling notifyDataSetChanged.
     */
    public final void setEndTimeData(ArrayList<DoctorTelOpenTimeInfo> doctorTelInfo) {
        weekSlots.clear();
        dates.clear();
        initSlots(1);

        if (doctorTelInfo == null) {
            return;
        } else {
            for (int i = 0; i < doctorTelInfo.size(); i++) {
                if (1 == doctorTelInfo.get(i).getWeekType()) {
                    if (!TextUtils.isEmpty(doctorTelInfo.get(i).getDate())) {
                        // A non-empty date overwrites the default that initSlots stored for that
                        // day; an empty one keeps the default.
                        dates.put(doctorTelInfo.get(i).getWeek(), doctorTelInfo.get(i).getDate());
                    }

                    // Scans columns 1 to 7 (j + 1) for the map keyed by this entry's week name; a
                    // name that is not one of the seven day keys adds no slots. An entry that
                    // repeats a day clears whatever an earlier entry added for it.
                    for (int j = 0; j < weekSlots.size() - 1; j++) {
                        Map<String, List<TimeSlot>> map = weekSlots.get(j + 1);
                        List<TimeSlot> slots = map.get(doctorTelInfo.get(i).getWeek());
                        if (slots != null) {
                            slots.clear();
                            List<DoctorTelOpenTimeUnitInfo> morning = doctorTelInfo.get(i).getMorning();
                            if (morning != null && morning.size() > 0) {
                                for (int m = 0; m < morning.size(); m++) {
                                    TimeSlot slot = new TimeSlot();
                                    slot.status = morning.get(m).getStatus();
                                    // The hour is the text before the first ":" of the end time,
                                    // parsed with Integer.valueOf, less one. A non-numeric hour throws
                                    // NumberFormatException. Morning units are added before
                                    // afternoon units.
                                    slot.slotIndex = toSlotIndex(Integer.valueOf(morning.get(m).getEndTime().split(":")[0]) - 1);
                                    slots.add(slot);
                                }
                            }
                            // For example, an afternoon unit ending at "15:00" gives 14, which
                            // toSlotIndex turns into row 7, the 14:00 row.
                            List<DoctorTelOpenTimeUnitInfo> afternoon = doctorTelInfo.get(i).getAfternoon();
                            if (afternoon != null && afternoon.size() > 0) {
                                for (int x = 0; x < afternoon.size(); x++) {
                                    TimeSlot slot = new TimeSlot();
                                    slot.status = afternoon.get(x).getStatus();
                                    slot.slotIndex = toSlotIndex(Integer.valueOf(afternoon.get(x).getEndTime().split(":")[0]) - 1);
                                    slots.add(slot);
                                }
                            }
                            // Each week name matches at most one column, so the search stops once
                            // that column is filled.
                            break;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Follows the same flow as setEndTimeData, but takes entries whose getWeekType() is 2, starts
     * from the type 2 default dates and places each unit on the row of its begin hour with no
     * offset. For example, a unit beginning at "08:30" gives hour 8 and row 1.
     */
    public final void setBeginTimeData(ArrayList<DoctorTelOpenTimeInfo> doctorTelInfo) {
        weekSlots.clear();
        dates.clear();
        initSlots(2);

        if (doctorTelInfo == null) {
            return;
        } else {
            for (int i = 0; i < doctorTelInfo.size(); i++) {
                if (2 == doctorTelInfo.get(i).getWeekType()) {
                    if (!TextUtils.isEmpty(doctorTelInfo.get(i).getDate())) {
                        dates.put(doctorTelInfo.get(i).getWeek(), doctorTelInfo.get(i).getDate());
                    }

                    for (int j = 0; j < weekSlots.size() - 1; j++) {
                        Map<String, List<TimeSlot>> map = weekSlots.get(j + 1);
                        List<TimeSlot> slots = map.get(doctorTelInfo.get(i).getWeek());
                        if (slots != null) {
                            slots.clear();
                            List<DoctorTelOpenTimeUnitInfo> morning = doctorTelInfo.get(i).getMorning();
                            if (morning != null && morning.size() > 0) {
                                for (int m = 0; m < morning.size(); m++) {
                                    TimeSlot slot = new TimeSlot();
                                    slot.status = morning.get(m).getStatus();
                                    slot.slotIndex = toSlotIndex(Integer.valueOf(morning.get(m).getBeginTime().split(":")[0]));
                                    slots.add(slot);
                                }
                            }
                            List<DoctorTelOpenTimeUnitInfo> afternoon = doctorTelInfo.get(i).getAfternoon();
                            if (afternoon != null && afternoon.size() > 0) {
                                for (int x = 0; x < afternoon.size(); x++) {
                                    TimeSlot slot = new TimeSlot();
                                    slot.status = afternoon.get(x).getStatus();
                                    slot.slotIndex = toSlotIndex(Integer.valueOf(afternoon.get(x).getBeginTime().split(":")[0]));
                                    slots.add(slot);
                                }
                            }
                            break;
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Maps 1 to 7 onto Monday through Sunday, matching the column numbers. It returns null for any
     * other value or for a day with no stored date; dates is assigned in the constructor, so the
     * null check always passes.
     */
    public final String getDateOfWeek(int weekIndex) {
        if (null != dates) {
            switch (weekIndex) {
                case 1:
                    return dates.get("周一");
                case 2:
                    return dates.get("周二");
                case 3:
                    return dates.get("周三");
                case 4:
                    return dates.get("周四");
                case 5:
                    return dates.get("周五");
                case 6:
                    return dates.get("周六");
                case 7:
                    return dates.get("周日");
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Resets the text first because a recycled holder may still carry a day name or time label.
     * The first slot whose slotIndex equals the row wins, and later duplicates are ignored. Status
     * 1 gives red, 2 gives blue and any other value gives pb_green_complete, and each matched cell
     * gets a true msg_type_tag tag.
     */
    private void bindSlot(final TimeViewHolder tvh, int weekIndex, List<TimeSlot> slots) {
        tvh.nameView.setText("");
        tvh.numView.setText("");
        tvh.numView.setVisibility(View.GONE);
        TimeSlot found = null;
        if (slots != null && slots.size() > 0) {
            for (int i = 0; i < slots.size(); i++) {
                if (slots.get(i).slotIndex == weekIndex) {
                    found = slots.get(i);
                    break;
                }
            }
            if (found != null) {
                tvh.rootView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reports the holder's adapter position at click time rather than the
                        // position it had when bound.
                        itemClickListener.onItemClick(v, tvh.getAdapterPosition());
                    }
                });
                if (found.status == 1) {
                    tvh.rootView.setBackgroundColor(context.getResources().getColor(R.color.red));
                } else if (found.status == 2) {
                    tvh.rootView.setBackgroundColor(context.getResources().getColor(R.color.blue));
                } else {
                    tvh.rootView.setBackgroundColor(context.getResources().getColor(R.color.pb_green_complete));
                }
                tvh.rootView.setTag(R.id.msg_type_tag, true);
            } else {
                tvh.rootView.setOnClickListener(null);
            }
        }
    }

    @Override
    public final int getItemCount() {
        // 8 columns times 25 rows (the top row plus 24 hour rows) gives 200 positions. weekSlots
        // has 8 entries here, because every path that clears it calls initSlots right after.
        return weekSlots.size() * 25;
    }

    /**
     * Maps an hour to a grid row from 1 to 24, or to 0 for an hour outside 0 to 23, which no row
     * ever equals. For example, hour 8 gives 1 (the row labelled 08:00), 23 gives 16 (23:00), 0
     * gives 17 (00:00), and 7 gives 24 (07:00).
     */
    private static int toSlotIndex(int hour) {
        // An end hour of 0 reaches this method as -1 and matches hour + 17 = 16, so a unit ending
        // at 00:00 marks the 23:00 row.
        for (int i = 1; i <= 24; i++) {
            if (hour - 7 == i || hour + 17 == i) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds column 0 with 24 labels in row order, 08:00 through 07:00, and gives each of
     * columns 1 to 7 an empty slot list keyed by its day name. The label order must stay in step
     * with toSlotIndex, or coloured cells land under the wrong time label.
     */
    private void initSlots(int type) {
        List<TimeSlot> slots = new ArrayList<TimeSlot>();
        TimeSlot slot = new TimeSlot();
        slot.text = "08:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "09:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "10:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "11:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "12:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "13:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "14:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "15:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "16:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "17:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "18:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "19:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "20:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "21:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "22:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "23:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "00:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "01:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "02:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "03:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "04:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "05:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "06:00";
        slots.add(slot);
        slot = new TimeSlot();
        slot.text = "07:00";
        slots.add(slot);
        Map<String, List<TimeSlot>> weekList = new HashMap<String, List<TimeSlot>>();
        weekList.put("time", slots);
        weekSlots.put(0, weekList);
        slots = new ArrayList<TimeSlot>();
        weekList = new HashMap<String, List<TimeSlot>>();
        weekList.put("周一", slots);
        weekSlots.put(1, weekList);
        slots = new ArrayList<TimeSlot>();
        weekList = new HashMap<String, List<TimeSlot>>();
        weekList.put("周二", slots);
        weekSlots.put(2, weekList);
        slots = new ArrayList<TimeSlot>();
        weekList = new HashMap<String, List<TimeSlot>>();
        weekList.put("周三", slots);
        weekSlots.put(3, weekList);
        slots = new ArrayList<TimeSlot>();
        weekList = new HashMap<String, List<TimeSlot>>();
        weekList.put("周四", slots);
        weekSlots.put(4, weekList);
        slots = new ArrayList<TimeSlot>();
        weekList = new HashMap<String, List<TimeSlot>>();
        weekList.put("周五", slots);
        weekSlots.put(5, weekList);
        slots = new ArrayList<TimeSlot>();
        weekList = new HashMap<String, List<TimeSlot>>();
        weekList.put("周六", slots);
        weekSlots.put(6, weekList);
        slots = new ArrayList<TimeSlot>();
        weekList = new HashMap<String, List<TimeSlot>>();
        weekList.put("周日", slots);
        weekSlots.put(7, weekList);

        // 初始化设置默认日期
        if (1 == type) {
            // Type 1 takes each day's default from c.b with c.f() and a day string, with Sunday
            // passing "0". Any type other than 1 or 2 leaves dates empty.
            dates.put("周一", c.b(c.f(), "1"));
            dates.put("周二", c.b(c.f(), "2"));
            dates.put("周三", c.b(c.f(), "3"));
            dates.put("周四", c.b(c.f(), "4"));
            dates.put("周五", c.b(c.f(), "5"));
            dates.put("周六", c.b(c.f(), "6"));
            dates.put("周日", c.b(c.f(), "0"));
        } else if (2 == type) {
            // Type 2 calls c.f() and then c.c with "0" for Monday up to "6" for Sunday.
            c.f();
            dates.put("周一", c.c("0"));
            c.f();
            dates.put("周二", c.c("1"));
            c.f();
            dates.put("周三", c.c("2"));
            c.f();
            dates.put("周四", c.c("3"));
            c.f();
            dates.put("周五", c.c("4"));
            c.f();
            dates.put("周六", c.c("5"));
            c.f();
            dates.put("周日", c.c("6"));
        }

    }

    /**
     * Holds the three views of time_manage_list_item that every cell reuses: tv_name for labels,
     * tv_num for the day number, and time_root for colour, tag and clicks.
     */
    final class TimeViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        TextView numView;

        View rootView;

        public TimeViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            numView = (TextView) view.findViewById(R.id.tv_num);
            rootView = view.findViewById(R.id.time_root);
        }
    }
}
