/*
 * Stores a user profile row in the Profiles table and supplies its display title and avatar. A
 * shared ALL_PROFILE instance with id -2 stands for every profile at once. getTitle, getAvatarName
 * and loadAvatar each test for that id and switch to a fixed string resource or default image in
 * place of the row's own data.
 */
package com.meldaro.mrpillster.entities.common;

import android.content.Context;
import android.widget.ImageView;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.squareup.picasso.Picasso;
import com.meldaro.mrpillster.R;

import java.io.File;

import app.schedule.Entity;
import app.ui.CommonUtils;
import titles.TitleProvider;

@DatabaseTable(tableName = "Profiles")
public class Profile extends Entity implements TitleProvider {

	/**
	 * Sentinel profile: the field initializer gives it -1 and the static block then replaces that
	 * with -2, the value each method below checks for.
	 */
	public static final Profile ALL_PROFILE = new Profile();
	static {
		ALL_PROFILE.id = -2;
	}

	/**
	 * -1 marks a profile not yet inserted; ORMLite fills the generated id when the row is created.
	 */
	@DatabaseField(columnName = "id", generatedId = true)
	public int id = -1;
	@DatabaseField(columnName = "avatar_name")
	public String avatarName;
	@DatabaseField(columnName = "first_name", canBeNull = false)
	public String firstName;
	@DatabaseField(columnName = "second_name")
    public String secondName;
	@DatabaseField(columnName = "third_name")
    public String thirdName;
	@DatabaseField(columnName = "notes")
    public String notes;

	@Override
	public final int getType() {
		return 3;
	}

	@Override
	public final String getTitle(Context context) {
		if (id == -2)
			return context.getString(2131951840);
		return firstName;
	}
	
	public final String getAvatarName() {
		if (CommonUtils.isNotBlank(avatarName)) {
			return avatarName;
		} else {
			// With a blank avatar name, ALL_PROFILE falls back to default_all.png and any other
			// profile to default_00.png.
			return id == -2 ? "default_all.png" : "default_00.png";
		}
	}
	
	public final void loadAvatar(Context context, ImageView imageView) {
		if (id != -2) {
			// Avatar files are resolved in the app's private files directory, and a missing or
			// unreadable file shows default_avatar through error().
			File avatarFile = new File(context.getFilesDir(), getAvatarName());
			Picasso.get().load(avatarFile).
					placeholder(R.drawable.default_avatar).
					error(R.drawable.default_avatar).
					noFade().
					into(imageView);
		}
		else {
			Picasso.get().load(R.drawable.default_all).
					placeholder(R.drawable.default_avatar).
					error(R.drawable.default_avatar).
					noFade().
					into(imageView);
		}
	}
}
