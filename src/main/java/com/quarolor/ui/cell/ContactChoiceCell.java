/*
 * A contact picker row built from a RequestParams object whose url, message and request fields
 * hold the contact's name, id and ContactInfo. It shows the short name with the number, a label
 * made from province and carrier or from the network, a tag when the contact is open, and a check
 * box. Any click on the row checks the box, and check changes go to a ContactClickListener made
 * with this cell.
 */
package com.quarolor.ui.cell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolor.R;
import com.quarolor.contacts.ContactInfo;
import com.quarolor.contacts.ContactManager;
import com.quarolor.log.Logger;
import com.quarolor.pinyin.StringUtils;
import com.quarolor.crbt.PhoneUtils;
import com.quarolor.crbt.RequestParams;
import com.quarolor.ui.widget.DMCheckBox;

public class ContactChoiceCell extends LinearLayout
  implements View.OnClickListener, BindableCell
{
  /**
   * Both public fields are copied from the bound params, so callers can read the contact's
   * identity from the cell.
   */
  public String contactName;
  public String contactId;
  RequestParams contact;
  ContactInfo contactInfo;
  private TextView nameView;
  private TextView phoneView;
  private DMCheckBox checkBox;
  private View dividerView;
  private TextView tagView;
  private Context context;

  public ContactChoiceCell(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // The constructor's context is kept in its own field.
    this.context = context;
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.nameView = ((TextView)findViewById(R.id.title));
    this.phoneView = ((TextView)findViewById(R.id.subtitle));
    this.checkBox = ((DMCheckBox)findViewById(R.id.dm_check));
    this.tagView = ((TextView)findViewById(R.id.tag_text));
    this.dividerView = findViewById(R.id.divider);
    this.checkBox.setOnClickListener(this);
    setOnClickListener(this);
    this.checkBox.setOnCheckListener(new ContactClickListener(this));
  }

  @Override
  public final void bind(Object data, int position)
  {
    if ((data instanceof RequestParams))
    {
      this.contact = ((RequestParams)data);
      this.contactName = this.contact.url;
      this.contactId = this.contact.message;
      this.contactInfo = this.contact.request;
      // The request's ContactInfo must be non-null, because its name and number are read straight
      // away.
      this.nameView.setText(this.contactInfo.getShortName() + "(" + this.contactInfo.number + ")");
      PhoneUtils.getInstance();
      // The default label comes from the number's network. When a province is known it is replaced
      // by the province followed by the carrier name.
      String phoneLabel = PhoneUtils.getNetworkLabel(this.contactInfo.number);
      if (!StringUtils.isEmpty(this.contactInfo.province))
      {
        String province = this.contactInfo.province;
        PhoneUtils.getInstance();
        phoneLabel = province + PhoneUtils.getCarrierName(this.contactInfo.number);
      }
      this.phoneView.setText(phoneLabel);
      // The tag is shown only for contacts whose open flag is set, and hidden otherwise so
      // recycled rows stay correct.
      if (this.contactInfo.open)
        this.tagView.setVisibility(View.VISIBLE);
      else
        this.tagView.setVisibility(View.GONE);
      if (ContactManager.userInfo != null)
      {
        boolean opened = ContactManager.userInfo.open;
        String phone = ContactManager.userInfo.province;
      }
    }
  }

  @Override
  public void onClick(View view)
  {
    Logger.debug("SAM", "onClick>>>>>chontactChoiceCell>>>");
    // A click only ever checks the box, so this path never unchecks it.
    this.checkBox.setChecked(true);
  }
}
