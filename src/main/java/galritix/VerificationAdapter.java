/*
 * Feeds the keys of the verification code keypad into a grid. getCount and getItem read the public
 * items list and treat null as empty. getView inflates or reuses a cell, sets the key's text, and
 * shows the icon only for the delete and clear keys.
 */
package galritix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yunos.tv.baodian.view.VerificationCodeView;

import java.util.List;

public final class VerificationAdapter extends BaseAdapter
{
  private Context context;
  private LayoutInflater inflater;
  public List<VerificationCodeView.KeyItem> items;

  public VerificationAdapter(Context context)
  {
    this.context = context;
    this.inflater = ((LayoutInflater)this.context.getSystemService("layout_inflater"));
  }

  @Override
  public final int getCount()
  {
    if (this.items != null)
      return this.items.size();
    return 0;
  }

  @Override
  public final Object getItem(int position)
  {
    // A position at or past the end of the list gives null instead of an exception.
    if ((this.items == null) || (position >= this.items.size()))
      return null;
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  @SuppressLint({"NewApi"})
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View itemView = convertView;
    // A recycled cell is reused as is, and its text and icon visibility are set again below.
    if (itemView == null)
      itemView = this.inflater.inflate(ResourceUtils.getResourceId(this.context, "ali_de_bd_ime_grid_item", "layout"), null);
    TextView numberView = (TextView)itemView.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_ime_text_num", "id"));
    ImageView iconView = (ImageView)itemView.findViewById(ResourceUtils.getResourceId(this.context, "ali_de_bd_ime_icon", "id"));
    VerificationCodeView.KeyItem keyItem = (VerificationCodeView.KeyItem)getItem(position);
    // keyItem can only be null when items is null or the position is out of range, and getCount
    // rules out both for positions the grid asks for.
    numberView.setText(keyItem.text);
    // the delete and clear keys show an icon beside their text
    if ((!keyItem.text.equals(this.context.getResources().getString(ResourceUtils.getResourceId(this.context, "delete", "string")))) && (!keyItem.text.equals(this.context.getResources().getString(ResourceUtils.getResourceId(this.context, "clear", "string")))))
    {
      // Other keys match neither localized string, so they show only their text and the icon is
      // hidden.
      iconView.setVisibility(View.GONE);
      numberView.setVisibility(View.VISIBLE);
    }
    else
    {
      // The icon comes from the key item's own resource id.
      iconView.setImageResource(keyItem.iconResId);
      iconView.setVisibility(View.VISIBLE);
    }
    return itemView;
  }
}
