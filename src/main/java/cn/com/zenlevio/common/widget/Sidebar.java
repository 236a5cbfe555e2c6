/*
 * Draws the letters A to Z and # stacked in equal slots and maps a touch's y position to one slot.
 * On down or move, selectSection shows the letter in the optional hint view and scrolls the
 * optional list to that section. On up or cancel it hides the hint. setListView and setTextView
 * can be called in any order. When either view is absent, only the other view's part runs.
 */
package cn.com.zenlevio.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * A-Z index beside a list: touching a letter shows it in the hint view and moves the list to the
 * first row of that letter (the list's adapter is a SectionIndexer).
 */
public class Sidebar extends View {

    /**
     * 27 entries, with # last. Drawing and touch both divide the height by this length, so adding
     * an entry rescales both together.
     */
    private static final String[] SECTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView mListView;
    private TextView mTextView;

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public void setTextView(TextView textView) {
        mTextView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) SECTIONS.length;
        for (int i = 0; i < SECTIONS.length; i++) {
            // Each baseline sits three quarters of the way down its slot. For example, a height of
            // 540 gives 20 px slots, and A is drawn at y 15.
            canvas.drawText(SECTIONS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, a height of 540 and y 100 give index (int)(100 / 540 * 27) = 5, which is F.
        // Clamping keeps a drag above or below the view on A or #.
        int index = (int) (event.getY() / getHeight() * SECTIONS.length);
        index = Math.max(0, Math.min(SECTIONS.length - 1, index));
        // The action is compared unmasked, so multi-touch pointer actions fall through to the
        // default handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                selectSection(SECTIONS[index]);
                return true;
            // Lifting the finger only hides the hint; the list stays where the last selection put
            // it.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTextView != null) {
                    mTextView.setVisibility(View.GONE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void selectSection(String letter) {
        if (mTextView != null) {
            mTextView.setText(letter);
            mTextView.setVisibility(View.VISIBLE);
        }
        if (mListView == null) {
            return;
        }
        ListAdapter adapter = mListView.getAdapter();
        // Without a SectionIndexer adapter, only the hint is updated.
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        for (int i = 0; i < sections.length; i++) {
            // A section matches only if it equals the letter string. If the adapter has no section
            // for the letter, for example no Q, the list does not move.
            if (letter.equals(sections[i])) {
                mListView.setSelection(indexer.getPositionForSection(i));
                return;
            }
        }
    }
}
