/*
 * Feeds a group's member grid from a list of GroupUser rows, in which entries whose group type is
 * "#ADD#" or "#DELETE#" act as action tiles rather than members. getView draws each row and tags
 * its image and name views with the row position, so that the shared onClick can find the entry.
 * onClick reports the tapped type to the registered OnItemClickListener and switches into delete
 * mode when the delete tile is tapped. In delete mode it removes a member through BusinessManager,
 * marks that user in STContext's user list and posts a GroupUpdateFalgEvent. The isdel field is
 * shared between onClick and getView.
 */
package com.valtevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtevel.R;
import com.valtevel.bean.ChatGroupBean;
import com.valtevel.bean.GroupUser;
import com.valtevel.bean.User;
import com.valtevel.bean.event.GroupUpdateFalgEvent;
import com.valtevel.service.BusinessManager;
import com.valtevel.utils.AppContext;
import com.valtevel.utils.STContext;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 群成员列表适配器
 *
 */

public class ApplicationAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<GroupUser> dataList;
    /**
     * Delete-mode switch: 0 hides the delete marker on each tile and any other value shows it.
     * onClick sets it to 1 and back to 0.
     */
    public int isdel = 0;
    /**
     * These stay empty unless the three-argument constructor supplies a group. groupId is the
     * group sent with a removal request.
     */
    String groupId = "";
    String groupName = "";

    //替换数据列表
    public void setDataList(List<GroupUser> dataList) {
        this.dataList = dataList;
    }

    public ApplicationAdapter(Context context, List<GroupUser> dataList) {
        mContext = context;
        this.dataList = dataList;

    }

    /**
     * The group must be non-null, and only its id and name are kept.
     */
    public ApplicationAdapter(Context context, List<GroupUser> dataList, ChatGroupBean group) {
        mContext = context;
        this.dataList = dataList;
        this.groupId = group.getGroupId();
        this.groupName = group.getGroupName();
    }

    public int getCount() {
        return dataList.size();
    }

    public Object getItem(int position) {
        return dataList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (dataList == null || dataList.size() <= position)
            return convertView;

        GroupUser bean = dataList.get(position);

        // A recycled view is reused only when its image view still carries this row's position;
        // otherwise a fresh row is inflated. A recycled view must carry a ViewHolder tag whose
        // image view holds an Integer tag, which getView always sets below.
        if (convertView == null || position != (Integer) ((ViewHolder) convertView.getTag()).imageView.getTag()) // if it's not recycled, initialize some attributes
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_applicationview, parent, false);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            viewHolder.imageDel = (ImageView) convertView.findViewById(R.id.image_del);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.text_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //删除模式下显示删除标记
        if (isdel == 0) {
            viewHolder.imageDel.setVisibility(View.GONE);
        } else {
            viewHolder.imageDel.setVisibility(View.VISIBLE);
        }
        // getGroupType must be non-null for every entry. The two marker values pick fixed
        // drawables, and every other type loads the user's picture through ImageLoader.
        if (bean.getGroupType().equals("#ADD#")) {
            viewHolder.imageView.setImageResource(R.drawable.camera_default);
        } else if (bean.getGroupType().equals("#DELETE#")) {
            viewHolder.imageView.setImageResource(R.drawable.group_remove);
        } else {
            ImageLoader.getInstance()
                    .displayImage(bean.getUserImageUrl(), viewHolder.imageView,
                            AppContext.getInst().getImageOption());
        }
        viewHolder.textView.setText(bean.getGroupUserNickname());

        // onClick reads these position tags back, so they must be refreshed on every bind.
        viewHolder.imageView.setTag(position);
        viewHolder.textView.setTag(position);

        viewHolder.imageView.setOnClickListener(this);
        viewHolder.textView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The tag is the row position stored in getView. The listener is told first, before any
        // delete-mode handling.
        int position = (int) view.getTag();

        if (dataList != null && mOnItemClickListener != null && position < dataList.size()) {
            mOnItemClickListener.onItemClick(dataList.get(position).getGroupType());
        }
        //进入删除模式，去掉末尾的添加和删除按钮
        if ("#DELETE#".equals(dataList.get(position).getGroupType()) && isdel == 0) {
            dataList.remove(dataList.size() - 1);
            dataList.remove(dataList.size() - 1);
            this.notifyDataSetChanged();
            isdel = 1;
        } else if (!"#ADD#".equals(dataList.get(position).getGroupType())
                && !"#DELETE#".equals(dataList.get(position).getGroupType())
                && isdel == 1) {
            // The removal runs only when the entry's owner user id differs from STContext's
            // current user id. Otherwise the tap is ignored and delete mode stays on.
            if (!dataList.get(position).getOwnerUserId().equals(STContext.getInst().userId)) {
                // Delete mode ends after one removal, and the request passes "0" for this member
                // in this group.
                isdel = 0;
                //请求踢出用户
                BusinessManager.getInst().sendGroupUserUpdate(groupId, dataList.get(position).getUserId(),
                        "0");
                //被踢出用户的flag直接改为0
                for (User user : STContext.getInst().userList) {
                    if (dataList.get(position).getUserId().equals(user.getUserId())) {
                        user.setFlag(0);
                    }
                }
                //刷新成员列表
                STContext.getInst().groupId = groupId;
                EventBus.getDefault().post(new GroupUpdateFalgEvent(0));
                return;
            }
        }
    }

    /**
     * Null until setOnItemClickListener is called; onClick skips the callback while it is null.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(String flag);
    }


    /**
     * Holds the three views of one tile. The holder is the row view's tag, while the image view's
     * own tag holds the bound position.
     */
    public class ViewHolder {
        public ImageView imageView;
        public ImageView imageDel;
        public TextView textView;
    }
}
