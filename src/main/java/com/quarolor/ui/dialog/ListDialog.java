/*
 * A dialog that lists selectable items through a SelectAdapter, with optional positive, negative
 * and neutral buttons. The constructor inflates the layout and fills the base class's view fields.
 * setItems builds a fresh adapter with the first item selected. The button setters keep the
 * adapter told whether the button row is showing. Each item click toggles that item's selection
 * and then reports the position and the dialog to the listener.
 */
package com.quarolor.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.data.adapter.SelectAdapter;

import java.util.ArrayList;

public final class ListDialog extends BaseDialog
  implements AdapterView.OnItemClickListener
{
  protected SelectAdapter adapter;
  OnItemSelectListener listener;
  protected ListView listView;

  public ListDialog(Context context)
  {
    super(context);
    // The content view must be set before the lookups, which fill fields inherited from
    // BaseDialog.
    setContentView(R.layout.list_dialog);
    this.messageRow = findViewById(R.id.messageRow);
    this.listView = ((ListView)findViewById(R.id.dialog_list));
    this.buttonRow = findViewById(R.id.buttonRow);
    this.titleView = ((TextView)findViewById(R.id.dlgTitle));
    this.positiveButton = ((Button)findViewById(R.id.positive_button));
    this.negativeButton = ((Button)findViewById(R.id.negative_button));
    this.neutralButton = ((Button)findViewById(R.id.neutral_button));
    this.listView.setOnItemClickListener(this);
  }

  @Override
  public final void setPositiveButton(String msg, DialogButtonListener listener)
  {
    super.setPositiveButton(msg, listener);
    // No adapter exists before setItems, and setItems reads the button row visibility itself.
    if (this.adapter != null)
      this.adapter.setButtonRowVisible(this.buttonRow.getVisibility() == View.VISIBLE);
  }

  public final void setItems(ArrayList items, OnItemSelectListener listener)
  {
    this.listener = listener;
    // Each call replaces both the adapter and the listener.
    this.adapter = new SelectAdapter(getContext(), items);
    this.adapter.select(0);
    this.listView.setAdapter(this.adapter);
    // The row's visibility is read only at this moment. Buttons added later update the adapter
    // through the overridden setters.
    this.adapter.setButtonRowVisible(this.buttonRow.getVisibility() == View.VISIBLE);
  }

  @Override
  public final void setNegativeButton(String msg, DialogButtonListener listener)
  {
    super.setNegativeButton(msg, listener);
    // This mirrors setPositiveButton: the adapter learns the button row's visibility only if items
    // were already set.
    if (this.adapter != null)
      this.adapter.setButtonRowVisible(this.buttonRow.getVisibility() == View.VISIBLE);
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // a click toggles the selection state of the item
    if (this.adapter != null)
    {
      if (this.adapter.isSelected(position))
        this.adapter.deselect(position);
      else
        this.adapter.select(position);
    }
    // The listener runs after the toggle, so it sees the new state. It is still called when no
    // items have been set.
    if (this.listener != null)
      this.listener.onItemSelect(position, this);
  }
}
