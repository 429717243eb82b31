/*
 * Maps one row of the NotificationData table through ORMLite. The row links a notification of some
 * numeric type to a medication id, a food notification id and a notification id, all stored as
 * plain ints rather than foreign objects.
 */
package com.meldaro.mrpillster.entities.common;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.schedule.Entity;

@DatabaseTable(tableName = "NotificationData")
public class NotificationData extends Entity {

	@DatabaseField(columnName = "id", generatedId = true)
	public int id;
	@DatabaseField(columnName = "type")
    public int type;
	@DatabaseField(columnName = "medication_id")
    public int medicationId;
	@DatabaseField(columnName = "food_notification_id")
    public int foodNotificationId;
	@DatabaseField(columnName = "notification_id")
	public int notificationId;
	
	public NotificationData() { }

	/**
	 * Leaves every field at zero, the same as the no-argument constructor.
	 */
	public NotificationData(int ignored) { }
}
