/*
 * Draws a theme divider between RecyclerView items in either a vertical or a horizontal list. The
 * constructor loads the drawable and checks the orientation. getItemOffsets then reserves a gap
 * after each child equal to the divider's intrinsic height or width, and onDrawOver paints the
 * divider into that gap. The one orientation field picks both the gap's side and the drawing pass,
 * so the two always agree.
 */
package com.selnelia.whatsappstatuspros.UtilsDirectory;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{
    /**
     * A single-entry attribute array, so index 0 of the constructor's TypedArray is the theme's
     * listDivider drawable.
     */
    private static final int[] ATTRS = new int[] {android.R.attr.listDivider};
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;
    private Drawable mDivider;
    private int mOrientation;
    
    public DividerItemDecoration(Context context, int orientation)
    {
        // Resolves against the context's theme, so the divider follows the screen's style; the
        // TypedArray is recycled right after the read because it is pooled.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
        
    }
    
    /**
     * Accepts only HORIZONTAL_LIST or VERTICAL_LIST; any other value throws before mOrientation
     * changes, so the previous orientation stays in place.
     */
    public void setOrientation(int orientation)
    {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST)
        {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
        
    }
    
    /**
     * Runs after the children have drawn, so the divider lands on top, in the gap that
     * getItemOffsets reserved.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        if (mOrientation == VERTICAL_LIST)
        {
            drawVertical(c, parent);
        }
        else
        {
            drawHorizontal(c, parent);
        }
        
    }
    
    /**
     * Each divider spans the parent's width inside its padding and sits right below the child's
     * bottom margin. Every attached child gets one, the last included. Example: a child ending at
     * 200 with bottomMargin 8 and a 2 pixel divider gets bounds from 208 to 210.
     */
    public void drawVertical(Canvas c, RecyclerView parent)
    {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
            
        }
        
    }
    
    /**
     * Each divider spans the parent's height inside its padding and starts just after the child's
     * right margin, one intrinsic width wide, as getItemOffsets reserves.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent)
    {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++)
        {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicWidth();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
    
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // Space goes on the bottom edge for vertical lists or the right edge for horizontal ones,
        // which is where the draw methods paint.
        if (mOrientation == VERTICAL_LIST)
        {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
        else
        {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
