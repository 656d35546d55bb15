/*
 * Describes one event as plain public fields and lets it pass between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, because the parcel stores no field names.
 */
package com.dalvaza.sochi2014.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EventItem implements Parcelable {

    public int eventId;
    public int categoryId;
    public String eventTitle;
    public String venuesString;
    public String datesString;
    /**
     * The four-argument constructor leaves these two flags false and leaves venues, dates,
     * category name, version and date value at their defaults.
     */
    public boolean isCurrent = false;
    public boolean isUpcoming = false;
    public int versionRequired;
    public String categoryName;
    public boolean isWMTopDivision;
    public int dateValue;

    public static final Creator<EventItem> CREATOR = new Creator<EventItem>() {
		public EventItem createFromParcel(Parcel in) {
			return new EventItem(in);
		}

		public EventItem[] newArray(int size) {
			return new EventItem[size];
		}
	};

    public EventItem(int eventId, int categoryId, String eventTitle, boolean isWMTopDivision) {
        this.eventId = eventId;
        this.categoryId = categoryId;
        this.eventTitle = eventTitle;
        this.isWMTopDivision = isWMTopDivision;
    }

    /**
     * Reads back in the order writeToParcel wrote: eventId, categoryId, title, venues, dates, two
     * flags, categoryName, dateValue, versionRequired, then isWMTopDivision; adding a field means
     * changing both methods in step.
     */
    protected EventItem(Parcel in) {
        eventId = in.readInt();
        categoryId = in.readInt();
        eventTitle = in.readString();
        venuesString = in.readString();
        datesString = in.readString();
        isCurrent = in.readByte() != 0;
        isUpcoming = in.readByte() != 0;
        categoryName = in.readString();
        dateValue = in.readInt();
        versionRequired = in.readInt();
        isWMTopDivision = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(eventId);
        dest.writeInt(categoryId);
        dest.writeString(eventTitle);
        dest.writeString(venuesString);
        dest.writeString(datesString);
        // Each boolean goes out as one byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte((byte) (isCurrent ? 1 : 0));
        dest.writeByte((byte) (isUpcoming ? 1 : 0));
        dest.writeString(categoryName);
        dest.writeInt(dateValue);
        dest.writeInt(versionRequired);
        dest.writeByte((byte) (isWMTopDivision ? 1 : 0));
    }
}
