/*
 * Backs an alphabetical contact list with a fast-scroll index, in which User entries of type 1 are
 * letter header rows and all others are contacts. getView shows either the header layout with the
 * header's pinyin name or the item layout with picture and nickname. mSections holds one character
 * per section. buildSelection rebuilds it from the headers, getSections splits it into strings,
 * and getPositionForSection maps a section back to its header row. For that reason buildSelection
 * should run on the same list the adapter shows.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.User;
import com.valtevel.utils.AppContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatContactListViewAdapter extends BaseAdapter implements
        SectionIndexer {
    Context cxt = null;
    LayoutInflater mInflater = null;

    /**
     * One character per section. It starts as '#' plus A to Z until buildSelection replaces it.
     */
    private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private List<User> userList = new ArrayList<User>();

    /**
     * Walks the list in order and appends the first pinyin character of each type-1 entry not
     * already present, so headers "A", "C", "A" give "AC". Every entry, header or not, needs a
     * pinyin name of at least one character, because substring runs before the type check.
     */
    public void buildSelection(List<User> list) {
        mSections = "";
        for (User user : list) {
            String first = user.getPinyinName().substring(0, 1);
            if (mSections.indexOf(first) == -1 && user.getType() == 1) {
                mSections += first;
            }
        }
    }

    /**
     * Replaces the list reference without rebuilding mSections or redrawing.
     */
    public void setList(List<User> list) {
        userList = list;
    }

    public ChatContactListViewAdapter(Context context, List<User> list) {
        cxt = context;
        userList = list;
        mInflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            User user = userList.get(i);
            if (user.getType() == 1) {
                if (user.getPinyinName().equals(
                        Character.toString(mSections.charAt(sectionIndex)))) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        final User user = userList.get(idx);
        ContactsHolder contactsHolder = null;
        if (convertView != null) {
            contactsHolder = (ContactsHolder) convertView.getTag();
        } else {
            contactsHolder = new ContactsHolder();
            convertView = mInflater.inflate(R.layout.listitem_chatcontact, null);
            contactsHolder.icon = (ImageView) convertView
                    .findViewById(R.id.usericon);
            contactsHolder.address = (TextView) convertView
                    .findViewById(R.id.contact_address);
            contactsHolder.name = (TextView) convertView
                    .findViewById(R.id.contact_name);
            contactsHolder.common_layout_index = (LinearLayout) convertView
                    .findViewById(R.id.common_layout_index);
            contactsHolder.index = (TextView) convertView.findViewById(R.id.main_contact_index_name);
            contactsHolder.common_layout_item = (LinearLayout) convertView
                    .findViewById(R.id.common_layout_item);
            convertView.setTag(contactsHolder);
        }

        // Contact rows with no image URL skip loading and show the placeholder, so a recycled row
        // drops its previous picture (and any load still running for it).
        if (user.getType() != 1) {

            String url = user.getUserImageUrl();
            if (url != null && !"".equals(url)) {
                ImageLoader.getInstance()
                        .displayImage(url, contactsHolder.icon,
                                AppContext.getInst().getImageOptionRound());
            } else {
                ImageLoader.getInstance().cancelDisplayTask(contactsHolder.icon);
                contactsHolder.icon.setImageResource(R.drawable.placeholder_image);
            }
            contactsHolder.name.setText(user.getContactUserNickname());
        }

        // Header and contact layouts share one row view, so both branches set visibility every
        // time to undo whatever the recycled row showed.
        if (user.getType() == 1) {

            contactsHolder.common_layout_index.setVisibility(View.VISIBLE);
            contactsHolder.common_layout_item.setVisibility(View.GONE);
            contactsHolder.index.setTextColor(Color.BLACK);
            contactsHolder.index.setText(user.getPinyinName());
        } else {
            contactsHolder.common_layout_index.setVisibility(View.GONE);
            contactsHolder.common_layout_item.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0, whatever its letter.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // For example, mSections "AC" becomes {"A", "C"}.
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < mSections.length(); i++)
            sections[i] = String.valueOf(mSections.charAt(i));
        return sections;
    }

    class ContactsHolder {
        public ImageView icon = null;
        public TextView name = null;
        public TextView address = null;
        public TextView index = null;
        public LinearLayout common_layout_index;
        public LinearLayout common_layout_item;
    }

}
