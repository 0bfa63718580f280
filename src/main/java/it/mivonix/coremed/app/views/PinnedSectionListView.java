package it.mivonix.coremed.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section at the top of the list drawn at the top while
 * the list scrolls. The next header pushes it up as it arrives.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Tells which view types are section headers.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(getAdapter() instanceof PinnedSectionListAdapter) || getChildCount() == 0)
            return;
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) getAdapter();
        int first = getFirstVisiblePosition();
        // the header is in its own place when it is the first row and not scrolled away
        if (isPinned(adapter, first) && getChildAt(0).getTop() >= getPaddingTop())
            return;
        int section = first;
        while (section >= 0 && !isPinned(adapter, section))
            section--;
        if (section < 0)
            return;
        pinnedView = adapter.getView(section, pinnedView, this);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(adapter, first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - pinnedView.getMeasuredHeight() - getPaddingTop());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }

    private static boolean isPinned(PinnedSectionListAdapter adapter, int position) {
        return position < adapter.getCount() && adapter.isItemViewTypePinned(adapter.getItemViewType(position));
    }
}
