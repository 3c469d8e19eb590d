/*
 * Binds a list of User records to grid cells showing picture, age, name, a shortened region and a
 * sex icon. getView reuses recycled cells through a ContactsHolder stored as the view tag. For
 * each cell it sets a click handler on the outer layout that opens PersonalInfoActivity with that
 * user. setContactList only swaps the list reference, so a caller has to request a redraw itself.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.activity.PersonalInfoActivity;
import com.valtevel.bean.User;
import com.valtevel.utils.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChatContactGridViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * Must be non-null before the grid asks for a count, since getCount and getItem index straight
     * into it.
     */
    List<User> contactList;

    LayoutInflater mInflater;

    public void setContactList(List<User> contactList) {
        this.contactList = contactList;
    }

    public ChatContactGridViewAdapter(Context context, List<User> contactList) {
        this.context = context;
        this.contactList = contactList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return contactList.size();
    }

    @Override
    public Object getItem(int position) {
        return contactList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    class ContactsHolder {
        public ImageView icon = null;
        public TextView name = null;
        public TextView age = null;
        public TextView address;
        public ImageView sex;
        public LinearLayout ll_grid_friend;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final User user = contactList.get(position);
        ContactsHolder contactsHolder = null;
        if (convertView != null) {
            contactsHolder = (ContactsHolder) convertView.getTag();
        } else {
            contactsHolder = new ContactsHolder();
            // The cell is inflated with no parent, so its root layout params come from defaults
            // rather than from the grid.
            convertView = mInflater.inflate(R.layout.griditem_contact, null);
            contactsHolder.icon = (ImageView) convertView.findViewById(R.id.contact_usericon);
            contactsHolder.age = (TextView) convertView.findViewById(R.id.contact_arg);
            contactsHolder.name = (TextView) convertView.findViewById(R.id.contact_name);
            contactsHolder.address = (TextView) convertView.findViewById(R.id.contact_address);
            contactsHolder.sex = (ImageView) convertView.findViewById(R.id.contact_sex);
            contactsHolder.ll_grid_friend = (LinearLayout) convertView.findViewById(R.id.ll_grid_friend);
            convertView.setTag(contactsHolder);
        }
        // A null or empty region falls back to a fixed place name. A name longer than three
        // characters keeps its first three and gains "...", so a five-character name shows three
        // characters followed by "...".
        if (user.getRegionName() == null || "".equals(user.getRegionName())) {
            contactsHolder.address.setText("大连市");
        } else if (user.getRegionName().length() > 3) {
            contactsHolder.address.setText(user.getRegionName().substring(0, 3) + "...");
        } else {
            contactsHolder.address.setText(user.getRegionName());
        }
        ImageLoader.getInstance()
                .displayImage(user.getUserImageUrl(), contactsHolder.icon,
                        AppContext.getInst().getImageOptionRound());
        // Appending "" turns the age into text; an int passed directly to setText would be taken
        // as a string resource id.
        contactsHolder.age.setText(user.getUserAge() + "");
        contactsHolder.name.setText(user.getUserName());
        contactsHolder.ll_grid_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity is started from the application context, which requires
                // FLAG_ACTIVITY_NEW_TASK. The user object travels as an extra, so User must be
                // Serializable or Parcelable.
                Intent intent = new Intent(AppContext.getInst(), PersonalInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("user", user);
                intent.putExtra("type", "USER");
                AppContext.getInst().startActivity(intent);
            }
        });
        // "1" shows the female icon and "0" the male icon. Any other value leaves whatever icon
        // the recycled cell already had.
        if ("1".equals(user.getUserSex())) {
            contactsHolder.sex.setImageResource(R.drawable.iv_sex_female);
        } else if ("0".equals(user.getUserSex())) {
            contactsHolder.sex.setImageResource(R.drawable.iv_sex_male);
        }
        return convertView;
    }

}
