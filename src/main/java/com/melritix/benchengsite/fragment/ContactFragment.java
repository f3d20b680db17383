/*
 * Shows the logged-in user's friends as a pinyin-sorted ListView grouped by first letter, under a
 * header of shortcut entries and a profession grid. On resume it fetches professions and friends
 * over the network. Friends are turned into display beans that each carry one sort letter, sorted
 * with the pinyin comparator and shown through an adapter that shares the contacts list. The raw
 * friends are also copied into the local conversation table on a background thread. The side bar,
 * search box, long-press dialog and pull-to-refresh all read or reload that same contacts list,
 * and a broadcast receiver triggers reloads or the new-friend icon.
 */
package com.melritix.benchengsite.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hyphenate.easeui.sqlite.ConversationSqlite;
import com.melritix.benchengsite.MainActivity;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.adapter.ProfessionalGridAdapter;
import com.melritix.benchengsite.api.ApiCallback;
import com.melritix.benchengsite.api.ApiResponse;
import com.melritix.benchengsite.api.AppApi;
import com.melritix.benchengsite.bean.ContactsBean;
import com.melritix.benchengsite.bean.ProfessionalBean;
import com.melritix.benchengsite.util.NetworkUtil;
import com.melritix.benchengsite.util.PinyinUtils;
import com.melritix.benchengsite.util.ToastUtils;
import com.melritix.benchengsite.util.UserPrefs;
import com.melritix.benchengsite.sortlistview.CharacterParser;
import com.melritix.benchengsite.sortlistview.PinyinComparator;
import com.melritix.benchengsite.sortlistview.SideBar;
import com.melritix.benchengsite.adapter.ContactsAdapter;
import com.melritix.benchengsite.ui.contact.AddFriendsActivity;
import com.melritix.benchengsite.ui.contact.ContactsContentActivity;
import com.melritix.benchengsite.ui.contact.GroupsActivity;
import com.melritix.benchengsite.ui.contact.NewFriendsMsgActivity;
import com.melritix.benchengsite.ui.contact.WenWenActivity;
import com.melritix.benchengsite.view.AutoSwipRefreshLayout;
import com.melritix.benchengsite.view.BottomPopupWindow;
import com.melritix.benchengsite.view.MyGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *联系人所在的页面
 */
public class ContactFragment extends BaseFragment implements OnClickListener ,SectionIndexer{

	private ListView listView;
	private ContactsAdapter contactAdapter;
	private ImageView noticeImage;
	private LinearLayout groupLayout, friendsLayout,spareLayout;
	private ProfessionalGridAdapter workAdapter;
	private MyGridView workGrid;
	private View headerView, rootView;
	private ConversationSqlite conversationSqlite;
	/** 上次第一条可见的位置 */
	private int lastScrollPosition = -1;
	/**
	 * Backing list handed to ContactsAdapter; each load clears and refills it in place rather than
	 * replacing it.
	 */
	private List<ContactsBean> contacts = new ArrayList<>();
	/**
	 * Result of the last search: the contacts list itself when the query is empty, otherwise a
	 * freshly built list.
	 */
	private List<ContactsBean> filteredContacts;
	/**
	 * Raw friends parsed from the last successful response; these, not the converted beans, are
	 * written to the conversation table.
	 */
	private List<ContactsBean> contactList;
	private UserPrefs preferences;

	/**
	 * 字符比较器
	 */
	private PinyinComparator pinyinComparator;
	/**
	 * 字符转化
	 */
	private CharacterParser characterParser;
	/**
	 * 右侧的字母栏，显示当前字母
	 */
	private SideBar sideBar;
	/**
	 * 中间显示分组首字母
	 */
	private TextView dialogText;
	private ImageView addFriendsButton;
	private EditText searchEdit;
	/**
	 * 下拉刷新布局
	 */
	private AutoSwipRefreshLayout refreshLayout;
	private List<ProfessionalBean> professionalList;
	private TextView emptyText;
	/**
	 * eg: firstSection 为当前该listView第一项条目的首字母，
	 * 而nextSection为滑动listView时，其下一项条目的首字母
	 * nextSectionPosition 为其下一项的position
	 */
	private int firstSection, nextSection, nextSectionPosition;
	private Dialog dialog;
	private MyBrocastRecevier receiver;
	private boolean hasNewFriendNotice;
	private IntentFilter receiverFilter;
	private String sortLetter,mobile;
	
	private String matchName;
	private SQLiteDatabase database;
	private Cursor cursor;
	/**
	 * Empties the whole conversation table before each re-insert, so the table holds only the
	 * latest response's friends.
	 */
	private String deleteSql="delete from conversation";
	/**
	 * Default city, overwritten in onCreateView from the location_city preference; loadContacts
	 * substitutes another default when the preference is empty.
	 */
	private String city = "定州";
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.contact, null);
		initViews();
		receiver=new MyBrocastRecevier();
		receiverFilter=new IntentFilter();
		receiverFilter.addAction("com.bencheng.contact");
		// Registered here and unregistered in onDestroyView, so the receiver lives exactly as long
		// as the view.
		getActivity().registerReceiver(receiver,receiverFilter);
		city = UserPrefs.getInstance(getActivity()).getString("location_city");
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// preferences is assigned in initViews, which runs from onCreateView and therefore before
		// onResume.
		if (preferences.isLogin()) {
			loadProfessions();
			loadContacts();
		}
	}



	/**
	 * Fetches friends for the stored uid and city. A code of 0 converts, sorts and displays them,
	 * mirrors them into SQLite, installs the scroll listener and stops the spinner. Any other code
	 * shows an empty list, and offline use only shows a toast.
	 */
	private void loadContacts() {
		if (TextUtils.isEmpty(city)){
			city = "定州市";
		}
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			AppApi.getFriendList(preferences.getString("uid"), city, new ApiCallback(getActivity()) {

				@Override
				public void onSuccess(ApiResponse response) {
					// Cleared before the code check, so a response with a non-zero code leaves the
					// list empty.
					contacts.clear();
					if (response.getCode() == 0) {
						contactList = JSON.parseArray(response.getData(), ContactsBean.class);
						contacts.addAll(convertContacts(contactList));
						Collections.sort(contacts, pinyinComparator);
						contactAdapter.notifyDataSetChanged();
						database=conversationSqlite.getWritableDatabase();
						// The thread keeps this final reference, so it writes the friends from
						// this response even if a later load reassigns contactList.
						final List<ContactsBean> friends = contactList;
						new Thread(){
							@Override
							public void run() {
								// 这次的删除和插入一起做完, 不与下一次加载交错
								synchronized (conversationSqlite) {
									// Delete and inserts run inside one lock on the helper, so two
									// overlapping loads cannot interleave their rows.
									database.execSQL(deleteSql);
									for (ContactsBean bean:friends){
										// Values go through bind arguments, so quotes in nicknames
										// or remarks need no escaping.
										database.execSQL("insert into conversation(uid,name,headsmall,phone,remark) values (?,?,?,?,?)",
												new String[]{bean.getId(),bean.getUser_nicename(),bean.getHeadsmall(),bean.getMobile(),bean.getRemark()});
									}
								}
							}
						}.start();
						
						// Re-set on every successful load, replacing the previous listener.
						listView.setOnScrollListener(new AbsListView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(AbsListView view, int scrollState) {

							}

							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
								// Guards the modulo in getSectionForPosition against division by
								// zero. firstVisibleItem counts the header row, and the modulo
								// wraps it into range: with 10 contacts, item 12 reads index 2.
								if (contacts.size() > 0) {
									firstSection = getSectionForPosition(firstVisibleItem);
									nextSection = getSectionForPosition(firstVisibleItem + 1);
									nextSectionPosition = getPositionForSection(nextSection);
									lastScrollPosition = firstVisibleItem;
								}
							}
						});
						refreshLayout.setRefreshing(false);
					} else {
						contactAdapter.notifyDataSetChanged();
						refreshLayout.setRefreshing(false);
					}
				}

				@Override
				public void onFailure(String message) {
					refreshLayout.setRefreshing(false);
				}
			});
		} else {
			refreshLayout.setRefreshing(false);
			ToastUtils.showShort(getActivity(),"网络异常");
		}
	}



	private void initViews() {
		((MainActivity) getActivity()).addTouchListener(touchListener);
		preferences= UserPrefs.getInstance(getActivity());
		conversationSqlite=new ConversationSqlite(getActivity());
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		searchEdit = (EditText) rootView.findViewById(R.id.query);
		pinyinComparator = new PinyinComparator();
		addFriendsButton = (ImageView) rootView.findViewById(R.id.add_friends);
		addFriendsButton.setOnClickListener(this);
		sideBar = (SideBar) rootView.findViewById(R.id.sidrbar);
		dialogText = (TextView) rootView.findViewById(R.id.dialog);
		sideBar.setTextView(dialogText);
		//设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = contactAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					// Adapter positions exclude the header, so the header count is added to land
					// on the right row.
					listView.setSelection(position + listView.getHeaderViewsCount());
				}
			}
		});

		headerView = LayoutInflater.from(getActivity()).inflate(R.layout.contact_header, listView, false);
		workGrid = (MyGridView) headerView.findViewById(R.id.contact_grid);

		listView = (ListView) rootView.findViewById(R.id.country_lvcountry);
		groupLayout = (LinearLayout) headerView.findViewById(R.id.contact_header_group);
		groupLayout.setOnClickListener(this);
		friendsLayout = (LinearLayout) headerView.findViewById(R.id.contact_header_friends);
		noticeImage = (ImageView) headerView.findViewById(R.id.notice);
		friendsLayout.setOnClickListener(this);
		headerView.findViewById(R.id.contact_header_wenwen).setOnClickListener(this);
		// Header is added before setAdapter so the list wraps the adapter with header support.
		listView.addHeaderView(headerView);

		// The adapter receives the same contacts list that loads refill and sort.
		contactAdapter = new ContactsAdapter(getActivity(), contacts);
		listView.setAdapter(contactAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header, so list position p maps to adapter index p - 1
				// (position 3 reads index 2). Using getList means that after a search it indexes
				// the filtered rows.
				if (position < 1) return;
				ContactsBean bean = contactAdapter.getList().get(position - 1);
				Intent intent = new Intent(getActivity(), ContactsContentActivity.class);
				intent.putExtra("isFriend", true);
				intent.putExtra("phone", bean.getMobile());
				intent.putExtra("fid", bean.getId());
				intent.putExtra("mobile", bean.getMobile());
				startActivity(intent);
			}
		});

		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				// The header gets no dialog; returning false leaves that long press unconsumed.
				if (position < 1) return false;
				dialog = new Dialog(getActivity(), R.style.customDialog);
				View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_del, null);
				TextView deleteText=(TextView)dialogView.findViewById(R.id.contacts_del);
				TextView contentText=(TextView)dialogView.findViewById(R.id.contacts_content);
				dialog.show();
				// The content view is set on the dialog's window after show(), once the window
				// exists.
				dialog.getWindow().setContentView(dialogView);
				deleteText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same header offset as the click handler: adapter index is list position
						// minus one.
						ContactsBean item = (ContactsBean) contactAdapter.getItem(position - 1);
						deleteContact(item.getId(), item);
						dialog.dismiss();
					}
				});
				contentText.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ContactsContentActivity.class);
						ContactsBean item = (ContactsBean) contactAdapter.getItem(position - 1);
						intent.putExtra("mobile", item.getMobile());
						intent.putExtra("phone", item.getMobile());
						intent.putExtra("fid", item.getId());
						intent.putExtra("isFriend", true);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				return true;
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, including clearing the box, re-runs the filter over the full
				// contacts list.
				filterContacts(s.toString());
			}
		});
		refreshLayout = (AutoSwipRefreshLayout) rootView.findViewById(R.id.contacts_layout);
		refreshLayout.setColorSchemeResources(R.color.holo_list_light);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh reloads only friends, not the profession grid.
				loadContacts();
			}
		});
	}

	/**
	 * Fetches professions and rebuilds the grid adapter on each call, then installs the grid click
	 * listener even when offline. Grid cells 0 to 6 open AddFriendsActivity directly for that
	 * profession. Any later cell opens a bottom popup listing professions from index 7 on.
	 */
	private void loadProfessions() {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			AppApi.getWorkList(preferences.getString("uid"), new ApiCallback(getActivity()) {
				@Override
				public void onSuccess(ApiResponse response) {
					professionalList = JSON.parseArray(response.getData(), ProfessionalBean.class);
					workAdapter = new ProfessionalGridAdapter(getActivity(), professionalList);
					workGrid.setAdapter(workAdapter);
				}

				@Override
				public void onFailure(String message) {
					ToastUtils.showShort(getActivity(),message);
				}
			});
		}
		workGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Only the first seven professions map one to one onto grid positions.
				if (position<7){
					startActivity(new Intent(getActivity(), AddFriendsActivity.class)
							.putExtra("type",professionalList.get(position).getWork_id())
							.putExtra("title",professionalList.get(position).getWork_name()));
					Log.i("好友船只","list_title.get(position).getWork_id()"+professionalList.get(position).getWork_id());
				}else{
					//弹pop，选择剩余的职业
					final BottomPopupWindow popup = new BottomPopupWindow(getActivity(), null);
					View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select, null);
					popup.setContentView(popView);
					ImageView cancelButton = (ImageView) popView.findViewById(R.id.cancle);
					ListView listView = (ListView) popView.findViewById(R.id.listView);
					cancelButton.setOnClickListener(new OnClickListener() {//触屏点击退出
						public void onClick(View v) {
							popup.dismiss();														
						}														
					});
					popup.showAtLocation(workGrid, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					// The popup adapter shows professionalList entries from index 7 onward.
					PopWorkAdapter popWorkAdapter = new PopWorkAdapter();
					listView.setAdapter(popWorkAdapter);

					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							startActivity(new Intent(getActivity(), AddFriendsActivity.class)
									.putExtra("type", professionalList.get(position+7).getWork_id())
									.putExtra("title",professionalList.get(position+7).getWork_name()));
							Log.i("好友船只","其他type"+ professionalList.get(position+7).getWork_id());
							Log.i("好友船只","其他title"+ professionalList.get(position+7).getWork_id());
							popup.dismiss();
						}
					});
				}
			}
		});
	}

	/**
	 * Asks the server to remove the friend. On code 0 the bean is dropped locally; otherwise the
	 * server message is shown. The adapter is refreshed in both cases, and nothing happens when
	 * offline.
	 */
	private void deleteContact(String friendId, final ContactsBean contact) {
		if (NetworkUtil.isNetworkAvailable(getActivity())) {
			AppApi.deleteFriend(preferences.getString("uid"), friendId, new ApiCallback(getActivity()) {
				@Override
				public void onSuccess(ApiResponse response) {
					if (response.getCode() == 0) {
						contacts.remove(contact);
						// Removed from contacts and from whatever list the adapter currently
						// returns, since a search can make these two different lists.
						contactAdapter.getList().remove(contact);
					} else {
						ToastUtils.showShort(getActivity(), response.getMessage());
					}
					contactAdapter.notifyDataSetChanged();
				}

				@Override
				public void onFailure(String message) {
					ToastUtils.showShort(getActivity(),message);
				}
			});
		}
	}



	/**
	 * 转换成需要排序的实体类
	 * @param contactsBeans  通讯录
	 * @return
	 */
	private List<ContactsBean> convertContacts(List<ContactsBean> contactsBeans) {
		// Builds new display beans. The shown name comes from the remark if one exists, else the
		// nickname; with neither, only the mobile is kept. The remark is stored in user_nicename,
		// so display and search see it as the name. The sort letter is the upper-cased first
		// pinyin character of that name: a pinyin of "ZHANG" gives "Z", while anything outside A-Z
		// gives "#".
		List<ContactsBean> contactsList = new ArrayList<>();

		for (int i = 0; i < contactsBeans.size(); i++) {
			ContactsBean friend = new ContactsBean();
			//没有备注
			if (TextUtils.isEmpty(contactsBeans.get(i).getRemark())){
				//昵称为空
				if (TextUtils.isEmpty(contactsBeans.get(i).getUser_nicename())){
					//手机号 进行排序
					friend.setMobile(contactsBeans.get(i).getMobile());
					// With no remark and no nickname, the mobile number supplies the sort letter.
					sortLetter = PinyinUtils.getPinyin(contactsBeans.get(i).getMobile()).toUpperCase();
				}else {
					//有昵称 按昵称排序
					friend.setUser_nicename(contactsBeans.get(i).getUser_nicename());
					sortLetter = PinyinUtils.getPinyin(contactsBeans.get(i).getUser_nicename()).toUpperCase();
					friend.setMobile(contactsBeans.get(i).getMobile());
				}

			}else {
				//有备注 按备注排序
				friend.setUser_nicename(contactsBeans.get(i).getRemark());
				sortLetter = PinyinUtils.getPinyin(contactsBeans.get(i).getRemark()).toUpperCase();
				friend.setMobile(contactsBeans.get(i).getMobile());
			}




			friend.setId(contactsBeans.get(i).getId());
			friend.setHeadsmall(contactsBeans.get(i).getHeadsmall());
			// 只取首字母分组
			sortLetter = sortLetter.length() > 0 ? sortLetter.substring(0, 1) : "#";
			if (sortLetter.matches("[A-Z]")) {
				friend.setSortLetters(sortLetter.toUpperCase());
			} else {
				friend.setSortLetters("#");
			}
			contactsList.add(friend);
		}
		return contactsList;
	}



	/**
	 *
	 *
	 * 根据输入框中的值来过滤数据并更新ListView   matchName指的是用户表明ContactsBean中存的是  昵称 还是  手机号
	 * @param charSequence  查询某个字符
	 *
	 */
	private void filterContacts(String charSequence) {
		// A contact matches when the query appears inside its name or mobile, or when the pinyin
		// of either starts with the query; the comparison is case-sensitive. The name is the
		// nickname, or the mobile when the nickname is empty. For example, "13" keeps every
		// contact whose mobile contains 13.
		filteredContacts = new ArrayList<>();
		if (TextUtils.isEmpty(charSequence)) {
			// An empty query reuses contacts itself, restoring the full list.
			filteredContacts = contacts;
			if (contactAdapter != null){
				contactAdapter.notifyDataSetChanged();
			}

		} else {
			filteredContacts.clear();
			for (ContactsBean contactsBean : contacts) {
				//如果昵称为空
				if (TextUtils.isEmpty(contactsBean.getUser_nicename())){
					matchName = contactsBean.getMobile();
				}else {
					//昵称不为空
					matchName = contactsBean.getUser_nicename();
				}

				mobile=contactsBean.getMobile();
				//匹配关键字和昵称
				if (matchName.indexOf(charSequence.toString()) != -1 ||
						PinyinUtils.getPinyin(matchName).startsWith(charSequence.toString())
						||mobile.indexOf(charSequence.toString()) != -1 ||
						PinyinUtils.getPinyin(mobile).startsWith(charSequence.toString())){
					filteredContacts.add(contactsBean);
				}

			}

		}
		if (contactAdapter != null){
			// The adapter null check lets the filter run safely before the adapter exists.
			contactAdapter.updateListView(filteredContacts);
		}

	}



	/**
	 * 不使用分组数组
	 *
	 * @return null
	 */
	@Override
	public Object[] getSections() {
		// Returns null; the side bar jumps through the adapter's own getPositionForSection
		// instead.
		return null;
	}

	/**
	 * 根据滑动的位置返回对应条目的首字所对应的Ascill码
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the sort letter, e.g. 'Z' gives 90 and '#' gives 35. The modulo
		// wraps positions beyond the list back to its start.
		return contacts.get(position % contacts.size()).getSortLetters().charAt(0);
	}




	/**
	 * 根据字母返回该字母首次出现的位置，从而进行相应的操作
	 */
	@Override
	public int getPositionForSection(int section) {

		// Linear scan returning the first contact whose upper-cased sort letter equals the
		// section, or -1 when none does.
		for (int i = 0; i < contacts.size(); i++) {
			String sortStr = contacts.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.add_friends:
				startActivity(new Intent(getActivity(), AddFriendsActivity.class)
						.putExtra("title", "添加好友"));
				break;
			case R.id.contact_header_group:
				startActivity(new Intent(getActivity(), GroupsActivity.class));
				break;
			case R.id.contact_header_friends:
				// Opening the new-friends page clears the pending notice flag.
				hasNewFriendNotice = false;
				startActivity(new Intent(getActivity(), NewFriendsMsgActivity.class));
				break;
			case R.id.contact_header_wenwen:
				startActivity(new Intent(getActivity(), WenWenActivity.class));
				break;
			default:
				break;
		}
	}


	/**
	 * 未处理的请求
	 */
	public void updateNoticeIcon(int number) {
		// Any positive count shows the red icon; zero or negative restores the normal one.
		if (number>0){
			noticeImage.setImageResource(R.mipmap.icon_new_friends_red);
		}else {
			noticeImage.setImageResource(R.mipmap.icon_new_friends);
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView, so a recreated view can register again.
		getActivity().unregisterReceiver(receiver);
	}

	public class MyBrocastRecevier extends  BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both "add" and "del" flags reload the whole friend list from the server.
			if ("add".equals(intent.getStringExtra("flag"))){
				loadContacts();
			}else if ("del".equals(intent.getStringExtra("flag"))){
				loadContacts();
			}
			else if ("notifation".equals(intent.getStringExtra("flag"))){

				hasNewFriendNotice=true;
				Drawable drawable = getResources().getDrawable(R.mipmap.btn_add_friends_select);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				// The icon is switched through updateNoticeIcon with a count of 1, which selects
				// the red variant.
				updateNoticeIcon(1);
			}
		}
	}


	/**
	 * Registered with MainActivity in initViews; touches are received but ignored.
	 */
	private MainActivity.TouchListener touchListener = new MainActivity.TouchListener() {
		@Override
		public void onTouch(MotionEvent motionEvent, int position) {
		}
	};
	/**
	 * Lists the professions that do not fit in the first seven grid cells.
	 */
	private class PopWorkAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// With 10 professions the popup has 3 rows showing indices 7 to 9; with 7 or fewer it
			// has none.
			if (professionalList.size()>=7){
				return professionalList.size()-7;
			}else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are inflated once and then reused through their tagged holder.
			if (convertView==null){
				viewHolder=new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_select_item, null);
				viewHolder.nameText=(TextView)convertView.findViewById(R.id.tv);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.nameText.setText(professionalList.get(position+7).getWork_name());
			return convertView;
		}
		private class ViewHolder {
			private TextView nameText;
		}
	}

}
