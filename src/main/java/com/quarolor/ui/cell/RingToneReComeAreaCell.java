/*
 * A section view that shows a Playlist's name above up to four RingToneContentCell children, laid
 * out two to a horizontal row. onFinishInflate computes each child's size from the screen width.
 * bind clears and rebuilds the grid on every call, giving each child its index, the playlist, that
 * size and its item.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.model.CellItem;
import com.quarolor.model.Playlist;

import java.util.ArrayList;

public class RingToneReComeAreaCell extends LinearLayout implements

BindableCell {

    TextView                  titleText;

    ViewGroup container;



    /**
     * Example: a 1080 px wide screen with 20 px spacing gives (1080 - 3*20)/2 = 510 px per cell.
     */
    public int   cellWidth;
    public int   cellHeight;
    int   cellSpacing;

    public RingToneReComeAreaCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public final void bind(Object data, int sid) {

        // Clears earlier rows so that binding a reused section does not stack new rows under old
        // ones.
        container.removeAllViews();


        Playlist subPlaylist = (Playlist) data;
        titleText.setText(subPlaylist.name);

        ArrayList<CellItem> cellItemList = subPlaylist.items;


        int size = cellItemList.size();
        // The cap of four means at most two rows.
        if (size > 4)
            size = 4;

        // 每行两个
        LinearLayout lineView=null;
        for (int i = 0; i < size; i++) {


            // An even index starts a new row holding the first cell. That row is attached here
            // only when the item is the last one, e.g. the third of three items. Otherwise the odd
            // index that follows attaches it.
            if(i%2==0){
                lineView=new LinearLayout(getContext());
                lineView.setOrientation(HORIZONTAL);
                RingToneContentCell cell= (RingToneContentCell) LayoutInflater.from(getContext()).inflate(R.layout.tone_content_cell, null);
                cell.setPosition(i);
                lineView.addView(cell);
                cell.setAlbum(subPlaylist);

                //设置尺寸
                cell.setSize(cellWidth,cellHeight);
                cell.setLeftMargin(cellSpacing);
                // The sid is passed through unchanged to every child cell.
                cell.bind(cellItemList.get(i), sid);

                if(i==cellItemList.size()-1){
                    container.addView(lineView);
                }
            }else{
                RingToneContentCell cell= (RingToneContentCell) LayoutInflater.from(getContext()).inflate(R.layout.tone_content_cell, null);
                cell.setPosition(i);
                lineView.addView(cell);
                cell.setAlbum(subPlaylist);
                //设置尺寸
                cell.setSize(cellWidth,cellHeight);
                cell.setLeftMargin(cellSpacing);
                cell.bind(cellItemList.get(i), sid);


                // The second cell completes the row, so the row is attached now.
                container.addView(lineView);

            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleText = (TextView) findViewById(R.id.title_text);
        container = (ViewGroup) findViewById(R.id.show_moc_cable);

        // Widths come from the full display width, so the cell size assumes the section spans the
        // whole screen.
        int expectWidth = getResources().getDisplayMetrics().widthPixels;
        cellSpacing = getResources().getDimensionPixelSize(R.dimen.borderpadding);
        cellWidth = (expectWidth-3*cellSpacing)/2;
        cellHeight = getResources().getDimensionPixelSize(R.dimen.tone_cell_height);

    }
}
