/*
 * Lists yes/no questions of one group, each row showing the question text with a true box and a
 * false box that act as a radio pair. setElements filters the questions once, and getView binds a
 * recycled row to a question and installs listeners that write the chosen answer back into that
 * Question as the string "true" or "false". One adapter-wide flag keeps the listeners from
 * reacting to the box changes they make themselves.
 */
package com.o2.widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.objects.Question;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListQuestionAdapter extends BaseAdapter {

	List<Question> listQuestion = new ArrayList<Question>(); 
	WeakReference<Context> mContext;
	private boolean event = false;
	int showGroup;

	public List<Question> getListQuestion() {
		return listQuestion;
	}

	public ListQuestionAdapter(Context context) {
		mContext = new WeakReference<Context>(context);
	}

	/**
	 * Appends, never clears: questions with no group or a group id other than showGroup are
	 * skipped, and calling twice adds the matches again.
	 */
	public void setElements(List<Question> listQuestion,int showGroup) {
		this.showGroup = showGroup;
		for (int i = 0; i < listQuestion.size(); i++) {
			Question q = listQuestion.get(i);
			if (q.getGroup() != null) {
				if (q.getGroup().getId() == showGroup) {
					this.listQuestion.add(q);
				} 
			}
		}
	}

	public int getCount() {
		return listQuestion.size();
	}

	public Object getItem(int position) {
		if (position < listQuestion.size() && position >= 0)
			return listQuestion.get(position);
		else
			return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Holder viewHolder;

		if (v == null) {
			viewHolder = new Holder();
			v = ((Activity) mContext.get()).getLayoutInflater().inflate(
					R.layout.layout_list_question_item, parent, false);
			viewHolder.question = (TextView) v.findViewById(R.id.question);
			viewHolder.answer_true = (CheckBox) v
					.findViewById(R.id.answer_true);
			viewHolder.answer_false = (CheckBox) v
					.findViewById(R.id.answer_false);

			v.setTag(viewHolder);
		} else {
			viewHolder = (Holder) v.getTag();
		}

		Question q = listQuestion.get(position);
		String question = q.getQuestion();
		// A null answer leaves both boxes clear; any other string goes through Boolean.valueOf, so
		// only a case-insensitive "true" checks the true box and every other value, an empty one
		// included, checks the false box.
		Boolean answer = null;
		if (q.getAnswer() != null) {

		answer = Boolean
				.valueOf(q.getAnswer());
		}
		viewHolder.question.setText(question);
		// The listeners of an earlier bind are dropped first, so setting the boxes for this
		// question neither re-checks them nor answers the earlier question.
		viewHolder.answer_true.setOnCheckedChangeListener(null);
		viewHolder.answer_false.setOnCheckedChangeListener(null);
		viewHolder.answer_true.setChecked(Boolean.TRUE.equals(answer));
		viewHolder.answer_true.setTag(viewHolder);
		viewHolder.answer_false.setChecked(Boolean.FALSE.equals(answer));
		viewHolder.answer_false.setTag(viewHolder);
		// The listeners reach the question through the holder in each box's tag, so updating q
		// here makes clicks write to the question this row now shows.
		viewHolder.q = q;

		// the two boxes behave like a radio pair; "event" guards against re-entry
		viewHolder.answer_true
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking this box unchecks the other, whose own listener then finds
						// event set and returns; unchecking it directly is undone at once, so a
						// row's answer can be switched but never cleared.
						if (!event) {
							event = true;
							Holder holder = (Holder) buttonView.getTag();
							if (buttonView.isChecked()) {
								holder.answer_false.setChecked(false);
								holder.q.setAnswer(Boolean.TRUE.toString());
							} else
								buttonView.setChecked(true);
							event = false;
						}
					}
				});

		viewHolder.answer_false
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!event) {
							event = true;
							Holder holder = (Holder) buttonView.getTag();
							if (buttonView.isChecked()) {
								holder.answer_true.setChecked(false);
								holder.q.setAnswer(Boolean.FALSE.toString());
							} else
								buttonView.setChecked(true);
							event = false;
						}
					}
				});

		return v;
	}

	private final class Holder {
		TextView question;
		CheckBox answer_true;
		CheckBox answer_false;
		Question q;
	}
}
