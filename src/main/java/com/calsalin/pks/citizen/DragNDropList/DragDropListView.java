package com.calsalin.pks.citizen.DragNDropList;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/*
 * A list whose rows are reordered by dragging: a long press lifts a row, it follows the
 * finger, and on release the DropListener gets its old and new positions. Rows are not removed
 * by a gesture: the RemoveListeners only drop a row's text, so a stop is removed with its row's
 * remove button (DirectionListUtils.removeStop), which also moves the points.
 */
public class DragDropListView extends ListView {

    private DropListener mDropListener;
    private RemoveListener mRemoveListener;

    private float mTouchX;
    private float mTouchY;
    private int mDragPosition = INVALID_POSITION;
    private View mDragRow;
    private Bitmap mDragImage;
    private float mDragStartX;
    private float mDragOffsetY;
    private float mDragX;
    private float mDragY;
    private final Paint mDragPaint = new Paint();

    // Shows the lifted row: hides it in the list and draws its image under the finger
    private final DragListener mDragListener = new DragListener() {
        @Override
        public void onStartDrag(View itemView) {
            mDragImage = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
            itemView.draw(new Canvas(mDragImage));
            itemView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onDrag(int x, int y, ListView listView) {
            mDragX = x;
            mDragY = y;
            listView.invalidate();
        }

        @Override
        public void onStopDrag(View itemView) {
            itemView.setVisibility(View.VISIBLE);
            mDragImage = null;
            invalidate();
        }
    };

    public DragDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragPaint.setAlpha(180);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        mRemoveListener = listener;
    }

    private void startDrag(View row, int position) {
        if (row.getWidth() == 0 || row.getHeight() == 0) {
            return;
        }
        mDragRow = row;
        mDragPosition = position;
        mDragStartX = mTouchX;
        mDragOffsetY = mTouchY - row.getTop();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mDragListener.onStartDrag(row);
        mDragListener.onDrag((int) mTouchX, (int) mTouchY, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mTouchX = ev.getX();
        mTouchY = ev.getY();
        if (mDragRow == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mDragListener.onDrag((int) mTouchX, (int) mTouchY, this);
                break;
            case MotionEvent.ACTION_UP:
                stopDrag(true);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopDrag(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag(boolean drop) {
        int from = mDragPosition;
        mDragListener.onStopDrag(mDragRow);
        mDragRow = null;
        mDragPosition = INVALID_POSITION;
        if (!drop) {
            return;
        }
        if (mDropListener != null) {
            mDropListener.onDrop(from, positionAt(mTouchY));
        }
    }

    // The row under height y; above the rows gives the first, below them the last
    private int positionAt(float y) {
        for (int i = 0; i < getChildCount(); i++) {
            if (y < getChildAt(i).getBottom()) {
                return getFirstVisiblePosition() + i;
            }
        }
        return getLastVisiblePosition();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragImage != null) {
            canvas.drawBitmap(mDragImage, mDragX - mDragStartX, mDragY - mDragOffsetY, mDragPaint);
        }
    }
}
