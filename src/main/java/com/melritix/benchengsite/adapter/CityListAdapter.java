/*
 * Builds a city picker list whose first three rows are headers (located, recent and opened
 * cities), each showing a three-column grid, followed by one row per group of consecutive cities
 * that share an initial. The constructor walks allCities once and groups adjacent entries by the
 * toInitial of their pinyin, skipping entries whose pinyin is "1". It then records in initialIndex
 * the list row where each group starts, with "热门" mapped to row 0. getItemViewType folds every
 * group row into type 3, so header rows and group rows are recycled separately. Grouping only
 * merges neighbours, so the order of allCities decides the groups.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.util.DensityUtil;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.City;
import com.melritix.benchengsite.bean.CityListFiltrateBeen;
import com.melritix.benchengsite.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class CityListAdapter extends BaseAdapter {
    /**
     * Three header types plus one type shared by all letter-group rows.
     */
    private final int itemTypeCount = 4;
    private Context context;
    private List<City> allCities, openedCities;
    List<City> locatedCities, recentCities;
    /**
     * Collects the cities of the group being built during the constructor; it is set back to null
     * each time a group is closed.
     */
    private List<City> currentGroup;
    private List<CityListFiltrateBeen> groups;
    private int mode, headerCount = 0;
    /**
     * Maps each initial to the list position of its row; with three headers, the first group, for
     * example "A", maps to 3.
     */
    public HashMap<String, Integer> initialIndex;
    /**
     * Slot 0 holds "热门" and slots 1..groups.size() hold the group initials in order; the array is
     * sized from the city count, so unused trailing slots stay null.
     */
    private String[] initials;

    public CityListAdapter(Context context, List<City> allCities, List<City> openedCities,
                           List<City> locatedCities, List<City> recentCities, int mode) {
        this.context = context;
        this.allCities = allCities;
        this.openedCities = openedCities;
        this.locatedCities = locatedCities;
        this.recentCities = recentCities;
        this.mode = mode;

        // Three header rows always come before the groups, whatever the header lists contain.
        this.headerCount = 3;

        initialIndex = new HashMap<>();
        initials = new String[allCities.size() + 1];
        groups = new ArrayList<>();
        for (int i = 0; i < this.allCities.size(); i++) {
            // Entries whose pinyin is exactly "1" are left out of the letter groups.
            if (this.allCities.get(i).getPinyin().equals("1"))
                continue;
            // Each entry except the last compares its initial with the next entry's: if they are
            // equal, the city joins currentGroup; otherwise it closes the group. For example,
            // pinyin anqing, anshan, beijing give A, A, B, so anqing is added, anshan closes group
            // A with two cities, and beijing starts the next group.
            if (i != this.allCities.size() - 1) {
                String initial = toInitial(this.allCities.get(i).getPinyin());
                String nextInitial = " ";
                int nextIndex = i + 1;
                if (nextIndex >= 0) nextInitial = toInitial(this.allCities.get(nextIndex).getPinyin());
                if (nextInitial.equals(initial)) {
                    if (currentGroup != null) {
                        // Only the name is carried over; the second City constructor argument is
                        // an empty string for every grouped city.
                        currentGroup.add(new City(this.allCities.get(i).getName(), ""));
                    } else {
                        currentGroup = new ArrayList<City>();
                        currentGroup.add(new City(this.allCities.get(i).getName(), ""));
                    }
                } else {
                    if (currentGroup == null) {
                        currentGroup = new ArrayList<City>();
                    }
                    currentGroup.add(new City(this.allCities.get(i).getName(), ""));
                    CityListFiltrateBeen group = new CityListFiltrateBeen();
                    group.setInitial(initial);
                    group.setCity(currentGroup);
                    groups.add(group);
                    // Null tells the next iteration to start a fresh group list.
                    currentGroup = null;
                }
            } else {
                // The last entry has no successor, so it always closes the group that is open, or
                // forms a one-city group.
                if (currentGroup == null) {
                    currentGroup = new ArrayList<City>();
                }
                currentGroup.add(new City(this.allCities.get(i).getName(), ""));
                CityListFiltrateBeen group = new CityListFiltrateBeen();
                group.setInitial(toInitial(this.allCities.get(i).getPinyin()));
                group.setCity(currentGroup);
                groups.add(group);
                currentGroup = null;
            }
        }

        //"热门"在第0行, 各字母组排在头部几行之后
        for (int i = 0; i <= groups.size(); i++) {
            // The loop runs groups.size()+1 times: i=0 writes the hot entry and each later i
            // writes group i-1, so groups [A, B] give A→3 and B→4.
            if (i == 0) {
                initialIndex.put("热门", i);
                initials[i] = "热门";
            } else {
                String initial = groups.get(i - 1).getInitial();
                initialIndex.put(initial, i - 1 + headerCount);
                initials[i] = initial;
            }
        }

    }

    @Override
    public int getViewTypeCount() {
        return itemTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0–2 keep their own type, and every later position returns headerCount (3), the
        // shared group type.
        if (position >= headerCount) {
            return headerCount;
        } else {
            return position;
        }
    }

    @Override
    public int getCount() {
        // For example, 5 groups give 8 rows.
        return groups.size() + headerCount;
    }

    @Override
    public Object getItem(int i) {
        // Only meaningful for positions at or after headerCount, which map to groups index
        // position minus 3.
        return groups.get(i - headerCount);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        switch (type) {
            case 0:
            case 1:
            case 2:
                // Header rows are inflated anew on each call rather than reused, and their grid
                // adapters are rebuilt every time.
                view = view.inflate(context, R.layout.item_recent_visit_city, null);
                TextView title = (TextView) view.findViewById(R.id.tv_recent_visit_city);
                MyGridView grid = (MyGridView) view.findViewById(R.id.gv_recent_visit_city);
                String name = "";
                if (type == 0) {
                    name = "定位城市";
                    // The last CityGridAdapter argument is 0 for header grids and 1 for
                    // letter-group grids.
                    grid.setAdapter(new CityGridAdapter(context, locatedCities, mode, 0));
                } else if (type == 1) {
                    name = "最近访问的城市";
                    grid.setAdapter(new CityGridAdapter(context, recentCities, mode, 0));
                } else if (type == 2) {
                    name = "已开通城市";
                    grid.setAdapter(new CityGridAdapter(context, openedCities, mode, 0));
                }
                title.setText(name);
                // Header grids use three columns, 10dp gaps, and 20dp left and 35dp right margins,
                // converted to pixels by DensityUtil.dip2px.
                grid.setHorizontalSpacing(DensityUtil.dip2px(context, 10));
                grid.setVerticalSpacing(DensityUtil.dip2px(context, 10));
                grid.setNumColumns(3);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DensityUtil.dip2px(context, 20);
                layoutParams.rightMargin = DensityUtil.dip2px(context, 35);
                grid.setLayoutParams(layoutParams);
                return view;
            default:
                CityRowHolder holder = null;
                // Group rows reuse the header layout but cache the title and grid in a
                // CityRowHolder tag; type 3 views are only recycled among group rows, so the tag
                // cast holds.
                if (view == null) {
                    holder = new CityRowHolder();
                    view = view.inflate(context, R.layout.item_recent_visit_city, null);
                    holder.title = (TextView) view.findViewById(R.id.tv_recent_visit_city);
                    holder.grid = (MyGridView) view.findViewById(R.id.gv_recent_visit_city);
                    view.setTag(holder);
                } else {
                    holder = (CityRowHolder) view.getTag();
                }
                holder.title.setText(groups.get(i - headerCount).getInitial());
                holder.grid.setAdapter(new CityGridAdapter(context, groups.get(i - headerCount).getCity(), mode, 1));
                holder.grid.setHorizontalSpacing(0);
                holder.grid.setVerticalSpacing(DensityUtil.dip2px(context, 1));
                // Group grids show one city per line with a 1dp gap and no margins; the layout
                // params are replaced on every bind, so recycled rows are reset.
                holder.grid.setNumColumns(1);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.leftMargin = DensityUtil.dip2px(context, 0);
                layoutParams1.rightMargin = DensityUtil.dip2px(context, 0);
                holder.grid.setLayoutParams(layoutParams1);
                return view;
        }
    }

    /**
     * Returns the uppercase first letter of the trimmed pinyin when that letter is in A–Z or a–z,
     * "热门" when the whole string equals "1", and "#" for null, blank or any other first character;
     * for example, " beijing" gives "B", "1" gives "热门" and "123" gives "#".
     */
    private String toInitial(String pinyin) {
        String initial = null;
        if (pinyin == null) {
            initial = "#";
        } else if (pinyin.trim().length() == 0) {
            initial = "#";
        } else {
            char c = pinyin.trim().substring(0, 1).charAt(0);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");//正则表达式
            // The pattern is matched against a one-character string, so only the first character
            // is tested.
            if (pattern.matcher(c + "").matches()) {//判断是否为英文
                initial = (c + "").toUpperCase();
            } else if (pinyin.equals("1")) {
                initial = "热门";
            } else {
                initial = "#";
            }
        }
        return initial;
    }

    /**
     * Holder for letter-group rows, stored as the row view's tag.
     */
    class CityRowHolder {
        TextView title;
        MyGridView grid;
    }
}
