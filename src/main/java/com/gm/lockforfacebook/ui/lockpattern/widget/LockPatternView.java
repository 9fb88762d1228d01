/*
 * A square touch view split into a 3x3 grid. Touch down clears the previous stroke. Each move adds
 * a cell whose dot is close enough and not yet used. Finger lift hands a copy of the cell list to
 * the listener. mPattern keeps drawing order, while mDrawn, indexed by cell id, lets each cell be
 * used once; clearPattern resets both along with the display mode. onDraw colours the path and
 * used dots by the mode the host sets, and hides them in stealth mode.
 */
package com.gm.lockforfacebook.ui.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gm.lockforfacebook.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A 3x3 grid of dots. A finger drawn through them makes a pattern, which goes to the listener when
 * the finger lifts.
 */
public class LockPatternView extends View
{

    /**
     * Grid position with row and column each 0 to 2. Cell defines no equals, so the code here
     * tracks cells by getId.
     */
    public static class Cell
    {

        public final int row;
        public final int column;

        public Cell( int row, int column )
        {
            this.row = row;
            this.column = column;
        }

        /**
         * The cell's index, row * 3 + column.
         */
        public int getId()
        {
            return row * 3 + column;
        }

    }

    /**
     * Selects the path colour in onDraw. The view itself only sets Normal, in clearPattern;
     * Correct and Wrong come from the host.
     */
    public enum DisplayMode
    {
        Normal, Correct, Wrong
    }

    public interface OnPatternListener
    {

        /**
         * Called at finger lift with a new list the view keeps no reference to, and only when at
         * least one cell was hit.
         */
        void onPatternDetected( List<Cell> pattern );

    }

    private final List<Cell> mPattern = new ArrayList<Cell>();
    /**
     * Indexed by cell id; true means the cell is already in mPattern, so a stroke cannot take a
     * dot twice.
     */
    private final boolean[] mDrawn = new boolean[9];
    private final Paint mPaint = new Paint( Paint.ANTI_ALIAS_FLAG );
    private DisplayMode mDisplayMode = DisplayMode.Normal;
    private boolean mInStealthMode;
    private OnPatternListener mListener;

    public LockPatternView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        // Round caps give the path segments smooth ends where they meet at a dot.
        mPaint.setStrokeCap( Paint.Cap.ROUND );
    }

    public void setOnPatternListener( OnPatternListener listener )
    {
        mListener = listener;
    }

    public void setInStealthMode( boolean inStealthMode )
    {
        mInStealthMode = inStealthMode;
        invalidate();
    }

    public void setDisplayMode( DisplayMode displayMode )
    {
        mDisplayMode = displayMode;
        invalidate();
    }

    public void clearPattern()
    {
        mPattern.clear();
        Arrays.fill( mDrawn, false );
        mDisplayMode = DisplayMode.Normal;
        invalidate();
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        // Shrinks the longer side to make the view square, for example 900x1200 becomes 900x900,
        // so cells are square and the one-third hit zone matches on both axes.
        int side = Math.min( getMeasuredWidth(), getMeasuredHeight() );
        setMeasuredDimension( side, side );
    }

    @Override
    public boolean onTouchEvent( MotionEvent event )
    {
        switch ( event.getAction() )
        {
        case MotionEvent.ACTION_DOWN:
            // A new stroke drops the previous pattern and its Wrong or Correct colour.
            clearPattern();
            addCellAt( event.getX(), event.getY() );
            return true;
        case MotionEvent.ACTION_MOVE:
            addCellAt( event.getX(), event.getY() );
            return true;
        case MotionEvent.ACTION_UP:
            // A tap between dots gives an empty pattern and is dropped. Nothing is cleared at
            // lift, so the host's setDisplayMode colours the finished stroke until the next touch
            // down.
            if ( !mPattern.isEmpty() && mListener != null )
                mListener.onPatternDetected( new ArrayList<Cell>( mPattern ) );
            return true;
        default:
            // Other actions, such as cancel, are not consumed and leave any partial stroke in
            // place.
            return false;
        }
    }

    /**
     * Adds the cell whose dot lies under the finger, within a third of a cell's size from its
     * centre, so that a diagonal stroke doesn't catch the dots beside it.
     */
    private void addCellAt( float x, float y )
    {
        // Example on a 300-px view: cells are 100 px, so x=140, y=60 gives column 1, row 0. The
        // dot centre is (150, 50), and both offsets of 10 px are within 33.3, so cell 1 is added.
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        int column = (int) ( x / cellWidth ), row = (int) ( y / cellHeight );
        // Guards strokes dragged past the edge. Truncation maps small negative coordinates to 0,
        // but the distance test below then rejects them.
        if ( row < 0 || row > 2 || column < 0 || column > 2 )
            return;
        if ( Math.abs( x - ( column + 0.5f ) * cellWidth ) > cellWidth / 3
                || Math.abs( y - ( row + 0.5f ) * cellHeight ) > cellHeight / 3 )
            return;
        Cell cell = new Cell( row, column );
        if ( mDrawn[cell.getId()] )
            return;
        mDrawn[cell.getId()] = true;
        mPattern.add( cell );
        // Reached only for a newly added cell, so each dot is announced once per stroke.
        ViewCompat_v16.announceForAccessibility( this, getContext().getString( R.string.pattern_cell_added ) );
        invalidate();
    }

    @Override
    protected void onDraw( Canvas canvas )
    {
        float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
        // Dot radius is an eighth of the smaller cell side, and the line width equals it: 12.5 px
        // for 100-px cells.
        float radius = Math.min( cellWidth, cellHeight ) / 8;
        boolean showPath = !mInStealthMode;
        int pathColor = getResources().getColor( mDisplayMode == DisplayMode.Wrong ? R.color.pattern_wrong
                : mDisplayMode == DisplayMode.Correct ? R.color.pattern_correct : R.color.pattern_path );

        mPaint.setStrokeWidth( radius );
        mPaint.setColor( pathColor );
        // Segments join consecutive cells in drawing order; none are drawn with fewer than two
        // cells or in stealth mode.
        for ( int i = 1; showPath && i < mPattern.size(); i++ )
        {
            Cell from = mPattern.get( i - 1 ), to = mPattern.get( i );
            canvas.drawLine( ( from.column + 0.5f ) * cellWidth, ( from.row + 0.5f ) * cellHeight,
                    ( to.column + 0.5f ) * cellWidth, ( to.row + 0.5f ) * cellHeight, mPaint );
        }
        for ( int i = 0; i < 9; i++ )
        {
            mPaint.setColor( showPath && mDrawn[i] ? pathColor : getResources().getColor( R.color.pattern_dot ) );
            // Turns a cell id back into a position, column i % 3 and row i / 3, the inverse of
            // getId.
            canvas.drawCircle( ( i % 3 + 0.5f ) * cellWidth, ( i / 3 + 0.5f ) * cellHeight, radius, mPaint );
        }
    }

}
