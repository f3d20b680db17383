/*
 * Lists Questions as rows of the wenwen_item layout, each showing the question content as its
 * title, the answer below it and the count of answers. Rows are recycled through a holder stored
 * in each view's tag, and the list position serves as the item id.
 */
package com.melritix.benchengsite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.benchengsite.R;
import com.melritix.benchengsite.bean.Questions;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {
	private Context context;
	private List<Questions> questions;
	/**
	 * Holds the question bound by the latest getView call and is only meaningful during that call.
	 */
	private Questions currentQuestion;
	public QuestionAdapter(Context context,List<Questions> questions){
		this.context = context;
		this.questions = questions;
	}
	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public Object getItem(int position) {
		return questions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentQuestion = questions.get(position);
		QuestionViewHolder holder = null;
		if (convertView == null) {
			holder = new QuestionViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.wenwen_item,null);
			holder.title = convertView.findViewById(R.id.title);
			holder.content = convertView.findViewById(R.id.content);
			holder.count = convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (QuestionViewHolder) convertView.getTag();
		}
		holder.title.setText(currentQuestion.getContent());
		// The fixed run of spaces indents only the first line of the answer text.
		holder.content.setText("               " + currentQuestion.getAnswer());
		// The count is joined to a suffix meaning people answered, so a count of 3 shows as
		// "3人回答".
		holder.count.setText(currentQuestion.getCount() + "人回答");
		return convertView;
	}
	
	private class QuestionViewHolder {
		private TextView title;
		private TextView content;
		private TextView count;
	}

}
