/*
 * Shows one game per list row from a cursor laid out by GameListQuery. newView inflates the row
 * and caches its views in a ViewHolder stored as the view's tag. bindView reads that tag back,
 * fills in team names, flags and scores, then shows the scores only for finished games.
 */
package com.dalvaza.sochi2014.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.Views;

import com.dalvaza.sochi2014.R;
import com.dalvaza.sochi2014.io.GameListQuery;
import com.dalvaza.sochi2014.utils.UIUtils;

public class TeamResultsCursorAdapter extends CursorAdapter {
	/**
	 * Caches the row's views so bindView needs no repeated lookups; the constructor fills the
	 * annotated fields by Butter Knife injection from the given row view.
	 */
	public static class ViewHolder {
		@InjectView(R.id.deliminator) View deliminator;
		@InjectView(R.id.textUpcoming) TextView upcoming;
		@InjectView(R.id.leftScore) TextView scoreLeft;
		@InjectView(R.id.rightScore) TextView scoreRight;
		@InjectView(R.id.teamLeft) TextView teamLeft;
		@InjectView(R.id.teamRight) TextView teamRight;
		@InjectView(R.id.flagLeft) ImageView flagLeft;
		@InjectView(R.id.flagRight) ImageView flagRight;
		public ViewHolder(View view){
			Views.inject(this, view);
		}
	}
	
	public TeamResultsCursorAdapter(Context context){
		// A null cursor with auto-requery off leaves the list empty until a cursor is swapped in.
		super(context, null, false);
	}
	
	@Override
	public void bindView(View view, Context ctx, Cursor cursor) {
		// The tag is set in newView, so this cast depends on every recycled row having been
		// created there.
		ViewHolder holder = (ViewHolder) view.getTag();
		
		String leftTeam = cursor.getString(GameListQuery.HOME_TEAM);
		String rightTeam = cursor.getString(GameListQuery.GUEST_TEAM);
		holder.teamLeft.setText(leftTeam);
		holder.teamRight.setText(rightTeam);

		UIUtils.setFlag(ctx, holder.flagLeft, leftTeam);
		UIUtils.setFlag(ctx, holder.flagRight, rightTeam);
		
		// The scores are written for every game, finished or not, and hidden below through
		// visibility instead.
		holder.scoreLeft.setText(String.valueOf(cursor.getInt(GameListQuery.HOME_SCORE)));
		holder.scoreRight.setText(String.valueOf(cursor.getInt(GameListQuery.GUEST_SCORE)));

		int progress = cursor.getInt(GameListQuery.PROGRESS);
		// Only progress 100 (a finished game) shows the scores; any other value hides them and
		// shows the upcoming label instead.
		if (progress == 100) {
			// upcoming becomes INVISIBLE rather than GONE, so it keeps its space when scores show;
			// in the other branch the scores and separator are GONE and take no space.
			holder.upcoming.setVisibility(View.INVISIBLE);
			
			holder.deliminator.setVisibility(View.VISIBLE);
			holder.scoreRight.setVisibility(View.VISIBLE);
			holder.scoreLeft.setVisibility(View.VISIBLE);
		} else {
			holder.upcoming.setVisibility(View.VISIBLE);
			
			holder.deliminator.setVisibility(View.GONE);
			holder.scoreRight.setVisibility(View.GONE);
			holder.scoreLeft.setVisibility(View.GONE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.list_item_team_results, parent, false);

		ViewHolder vh = new ViewHolder(rootView);
		rootView.setTag(vh);
		
		return rootView;
	}

}
