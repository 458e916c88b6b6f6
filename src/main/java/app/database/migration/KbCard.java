/*
 * Models one kanban card row together with its checklists, KbComment rows and KbLabel rows, which
 * are loaded lazily, and keeps the card's counters, done status and reminder fields consistent. A
 * child list is read through AppDbManager only while it is still null, and is then copied, moved
 * to another list or written back by copyCardInto, setListId and insertWithChildren. Status 1
 * means done: setStatus keeps doneDate in step with it, and updateCounts derives status from
 * checklist completion. The same fields are exchanged as ContentValues columns, as a positional
 * JSONArray and through TaskRecord accessors that map onto existing fields. Recurring occurrences
 * are clones that carry their own instanceDate and instanceStatus.
 */
package app.database.migration;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.util.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.UUID;

import task.TaskRecord;

import org.json.JSONArray;

public class KbCard implements Cloneable, JsonConvertible, TaskRecord {
	public static long lastId = -1;
	
	public String sourceUid = "";
	public String sourceTag = "";
	
	public boolean selected = false;

	public long cardId = 0;
	public long kanbanId = 0;
	public long listId = 0;
	public String name = "";
	public String description = "";
	public int frameColor = 0;
	public int boardColor = 0;
	public String headIconRscName = "";
	public int status = 0;
	public int listCount = 0;
	public int listDoneCount = 0;
	public int commentCount = 0;
	public int imageCount = 0;
	public long startDate = 0;
	public long endDate = 0;
	/**
	 * The value -1 means no reminder, and hasRemindTime, setDone and clearRemind all rely on it.
	 */
	public long remindTime = -1;
	public String rrule = "";
	public long eventId = 0;
	public long reminderId = 0;
	/**
	 * Integer.MAX_VALUE is the default order, and copyCardInto sets it again on copies.
	 */
	public int customOrder = Integer.MAX_VALUE;
	public long lastModified = 0;
	public String notificationUuid = "";
	public int costSeconds = 0;
	public int childrenCostSeconds = 0;
	public int alarmId = 0;
	public long doneDate = 0;
	public long dtStart = 0;
	public long dtEnd = 0;
	public long lastDate = 0;
	public long duration = 0;
	public String rdate = "";
	public String exdate = "";
	public long instanceCount = 1;
	public long archived = 0;
	/**
	 * Each new card gets a random UUID, but neither toContentValues nor toJsonArray writes it out.
	 */
	public UUID uuid = UUID.randomUUID();
	
	/**
	 * Null means not loaded yet: copyCardInto and setListId fetch these lists by cardId on first
	 * use, while insertWithChildren, updateChildrenCostSeconds and clone treat null as having no
	 * children. images holds KbComment rows and comments holds KbLabel rows.
	 */
	public List<KbChecklist> checklists = null;
	public List<KbComment> images = null;
	public List<KbLabel> comments = null;
	
	public boolean pinned = false;
	
	public boolean hidden = false;
	
	/**
	 * Set only on per-occurrence copies made by withInstanceDate; when it is above 0,
	 * isInstanceDone reads instanceStatus instead of status.
	 */
	public long instanceDate = 0;
	public int instanceStatus = 0;
	
	/**
	 * Copies the content of card into cardNew and gives cardNew new child rows. cardNew's cardId,
	 * kanbanId and listId must be set before the call, because each child copy takes its parent
	 * ids from cardNew at the moment it is created. Completion and reminder state is reset: status
	 * and listDoneCount become 0, remindTime -1, rrule empty, and the event and reminder ids 0.
	 */
	public static void copyCardInto(KbCard card, KbCard cardNew) {
		cardNew.name = card.name;
		cardNew.description = card.description;
		cardNew.frameColor = card.frameColor;
		cardNew.boardColor = card.boardColor;
		cardNew.headIconRscName = card.headIconRscName;
		
		cardNew.status = 0;
		// listCount is kept while listDoneCount drops to 0, so a copied card with 3 checklists
		// reads 0 of 3 done.
		cardNew.listCount = card.listCount;
		cardNew.listDoneCount = 0;
		cardNew.commentCount = card.commentCount;
		cardNew.imageCount = card.imageCount;
		
		cardNew.startDate = card.startDate;
		cardNew.endDate = card.endDate;
		
		cardNew.remindTime = -1;
		cardNew.rrule = "";
		cardNew.eventId = 0;
		cardNew.reminderId = 0;
		
		cardNew.customOrder = Integer.MAX_VALUE;
		
		// The fetched rows are stored in the source card's own field, so the source keeps them
		// after this call.
		if (card.comments == null) {
			card.comments = AppDbManager.getDb().kbLabelDao()
							.getByCardId(card.cardId);
		}
		
		cardNew.comments = new ArrayList<>();
		if (card.comments != null) {
			for (KbLabel label: card.comments) {
				KbLabel lblNew = new KbLabel();
				// A new id is generated for each copy, and the parent links come from cardNew
				// rather than from the source child.
				lblNew.id = AppDbManager.genKbNewId(lblNew);
				lblNew.ownerId = cardNew.cardId;
				
				KbLabel.copyFields(label, lblNew);
				cardNew.comments.add(lblNew);
			}
		}
		
		if (card.checklists == null) {
			card.checklists = AppDbManager.getDb().kbChecklistDao()
								.getByCardId(card.cardId);
		}
		
		cardNew.checklists = new ArrayList<>();
		if (card.checklists != null) {
			for (KbChecklist list: card.checklists) {
				KbChecklist listNew = new KbChecklist();
				listNew.id = AppDbManager.genKbNewId(listNew);
				listNew.kanbanId = cardNew.kanbanId;
				listNew.listId = cardNew.listId;
				listNew.cardId = cardNew.cardId;
				
				KbChecklist.copyInto(list, listNew);
				cardNew.checklists.add(listNew);
			}
		}
		
		if (card.images == null) {
			card.images = AppDbManager.getDb().kbCommentDao()
							.getByCardId(card.cardId);
		}
		
		cardNew.images = new ArrayList<>();
		if (card.images != null) {
			for (KbComment image: card.images) {
				KbComment imageNew = new KbComment();
				imageNew.id = AppDbManager.genKbNewId(imageNew);
				imageNew.kanbanId = cardNew.kanbanId;
				imageNew.listId = cardNew.listId;
				imageNew.cardId = cardNew.cardId;
				
				KbComment.copyContentFields(image, imageNew);
				cardNew.images.add(imageNew);
			}
		}
	}
	
	/**
	 * Inserts this new card and every child that is already loaded. Children still null are not
	 * fetched, so any not loaded yet are skipped.
	 */
	public void insertWithChildren(Context context) {
		// The card row is written first, then each checklist followed by its items, then the
		// KbComment rows, and last the KbLabel rows.
		AppDbManager.addKbCard(this);
		
		if (checklists != null) {
			for (KbChecklist list: checklists) {
				AppDbManager.addKbChecklist(list);
				if (list.items != null) {
					for (ChecklistItem item: list.items) {
						AppDbManager.addKbChecklistItem(item);
					}
				}
			}
		}
		if (images != null) {
			for (KbComment comment: images) {
				AppDbManager.addKbComment(comment);
			}
		}
		if (comments != null) {
			for (KbLabel label: comments) {
				AppDbManager.addKbLabel(label);
			}
		}
	}
	
	/**
	 * Maps fields to column names one to one. uuid, selected, pinned, hidden, sourceUid,
	 * sourceTag, instanceDate, instanceStatus and the child lists are not included.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put("Id", cardId);
		values.put("KanbanId", kanbanId);
		values.put("ListId", listId);
		values.put("Name", name);
		values.put("Description", description);
		values.put("FrameColor", frameColor);
		values.put("BoardColor", boardColor);
		values.put("HeadIconRscName", headIconRscName);
		
		values.put("Status", status);
		values.put("ListCount", listCount);
		values.put("ListDoneCount", listDoneCount);
		values.put("CommentCount", commentCount);
		values.put("ImageCount", imageCount);
		
		values.put("StartDate", startDate);
		values.put("EndDate", endDate);
		values.put("RemindTime", remindTime);
		values.put("Rrule", rrule);
		
		values.put("EventId", eventId);
		values.put("ReminderId", reminderId);
		values.put("CustomOrder", customOrder);
		
		values.put("LastModified", lastModified);
		values.put("NotificationUUID", notificationUuid);
		values.put("CostSeconds", costSeconds);
		values.put("ChildrenCostSeconds", childrenCostSeconds);
        values.put("AlarmId", alarmId);
		
		values.put("DoneDate", doneDate);
		values.put("DtStart", dtStart);
		values.put("DtEnd", dtEnd);
		values.put("LastDate", lastDate);
		values.put("Duration", duration);
		values.put("RDate", rdate);
		values.put("ExDate", exdate);
		values.put("InstanceCount", instanceCount);
		values.put("Archived", archived);
		return values;
	}
	
	/**
	 * Returns the reminder as HH:mm in the device locale. It returns null when listCount is above
	 * 0 or when no reminder is pending, so only cards without checklists show a time.
	 */
	public String formatRemindTime() {
		if (!isListEmpty() || !isRemindPending()) return null;
		
		SimpleDateFormat timeFormat= new SimpleDateFormat("HH:mm", Locale.getDefault());
		return timeFormat.format(new Date(remindTime));
	}
	
	/**
	 * For an occurrence copy, the instance status decides; a done card, or a remindTime of -1,
	 * means nothing is pending.
	 */
	public boolean isRemindPending() {
		return !isInstanceDone() && hasRemindTime();
	}
	
	public boolean hasRemindTime() {
		return (remindTime != -1);
	}
	
	/**
	 * Returns a clone with its own child lists for one occurrence, and leaves this card unchanged.
	 */
	public KbCard withInstanceDate(long instanceDate) {
		KbCard cardNew = clone();
		cardNew.instanceDate = instanceDate;
		return cardNew;
	}
	
	public boolean isDone() {
		return (status == 1);
	}
	
	public boolean isInstanceDone() {
		if (isInstanceSet()) {
			return (instanceStatus == 1);
		}
		
		return (status == 1);
	}
	
	/**
	 * True when the card is recurring (dtStart above 0) and lastDate is still 0.
	 */
	public boolean isRecurringOpen() {
		return (dtStart > 0) && (lastDate == 0);
	}
	
	public boolean isInstanceSet() {
		return (instanceDate > 0);
	}
	
	public boolean isRecurringNoEnd() {
		return (dtStart > 0) && (dtEnd == 0);
	}
	
	/**
	 * Moves the card to listIdPar and rewrites listId on every KbComment, checklist and checklist
	 * item, saving each row right after it changes. Child lists that are null are fetched first
	 * and kept on this card.
	 */
	public void setListId(long listIdPar) {
		this.listId = listIdPar;
		AppDbManager.updateKbCard(this);
		
		if (images == null) {
			images = AppDbManager.getDb().kbCommentDao().getByCardId(cardId);
		}
		for (KbComment comment: images) {
			comment.listId = listId;
			AppDbManager.updateKbComment(comment);
		}

		if (checklists == null) {
			checklists = AppDbManager.getDb().kbChecklistDao().getByCardId(cardId);
		}
		for (KbChecklist ch: checklists) {
			ch.listId = listId;
			AppDbManager.updateKbChecklist(ch);
			
			if (ch.items == null) {
				ch.items = AppDbManager.getDb().checklistItemDao()
						.getByChecklistId(ch.id);
			}
			for (ChecklistItem item: ch.items) {
				item.listId = listId;
				AppDbManager.updateKbChecklistItem(item);
			}
		}
	}
	
	public boolean isNotRecurring() {
		return (dtStart == 0);
	}
	
	/**
	 * Recomputes childrenCostSeconds first, then listCount, listDoneCount and status from the
	 * loaded checklists. checklists must not be null here, because size() is called on it.
	 */
	public void updateCounts()
	{
		updateChildrenCostSeconds();
		
		// With no checklists, both counts become 0 and status is left as it was.
		if (checklists.size() == 0) {
			listCount = 0;
			listDoneCount = 0;
			return;
		}
		
		int countAll = 0;
		int countDone = 0;
		if (checklists.isEmpty()) {
			countDone = listDoneCount + 1;
		}
		else {
			// listDoneCount becomes the number of checklists whose isComplete is true, and
			// listCount becomes the list size.
			for (KbChecklist checklist: checklists) {
				if (checklist.isComplete()) {
					countDone += 1;
				}
			}
			countAll = checklists.size();
			listCount = countAll;
		}
		
		if (countDone > listCount) {
			countDone = listCount;
		}
		listDoneCount = countDone;
		// Status becomes done only when every checklist is complete: 3 of 3 gives 1 and a new
		// doneDate, while 2 of 3 gives 0 and clears doneDate.
		setStatus(countDone < listCount ? 0 : 1 );
	}
	
	/**
	 * Marking the card done also drops remindTime, but unlike clearRemind it keeps alarmId,
	 * eventId, reminderId and notificationUuid.
	 */
	public void setDone(boolean done) {
		setStatus(done ? 1 : 0);
		if (isDone()) {
			remindTime = -1;
		}
	}
	
	public void setInstanceDone(boolean done) {
		instanceStatus = done ? 1 : 0;
	}
	
	/**
	 * doneDate follows status: it is the current time in milliseconds for 1, and 0 for any other
	 * value.
	 */
	public void setStatus(int statusNew) {
		this.status = statusNew;
		if (status == 1) {
			doneDate = new Date().getTime();
		}
		else {
			doneDate = 0;
		}
	}
	
	/**
	 * Reads the stored listCount, so it reflects the loaded checklists only after updateCounts has
	 * run.
	 */
	public boolean isListEmpty() {
		return (listCount == 0);
	}
	
	/**
	 * A card without checklists: its done state is its own, not derived from its checklists.
	 */
	public boolean isStandalone() {
		return isListEmpty();
	}
	
	/**
	 * Returns the occurrence date for occurrence copies, and the series start dtStart otherwise.
	 */
	public long getEffectiveDate() {
		return isInstanceSet() ? instanceDate : dtStart;
	}
	
	/**
	 * The TaskRecord accessors reuse card fields: note is rrule, createdAt is instanceCount,
	 * updatedAt is dtStart, priority is remindTime, title is exdate, start is lastDate, label is
	 * rdate and end is dtEnd. Writing one of them changes that card field.
	 */
	@Override
	public void setNote(String value) {
		rrule = value;
	}
	
	@Override
	public long getCreatedAt() {
		return instanceCount;
	}
	
	@Override
	public long getUpdatedAt() { return dtStart; }
	
	/**
	 * Writes 34 values in a fixed order that fromJsonArray reads back by position, and returns
	 * null if building the array fails. Child lists and uuid are not included.
	 */
	@Override
	public JSONArray toJsonArray() {
		JSONArray ja = null;
		try {
			ja = new JSONArray();
			ja.put(cardId)
			.put(kanbanId)
			.put(listId)
			.put(name)
			.put(description)
			.put(frameColor)
			.put(boardColor)
			.put(headIconRscName)
			.put(status)
			.put(listCount)
			.put(listDoneCount)
			.put(commentCount)
			.put(imageCount)
			.put(startDate)
			.put(endDate)
			.put(remindTime)
			.put(rrule)
			.put(eventId)
			.put(reminderId)
			.put(customOrder)
			.put(lastModified)
			.put(notificationUuid)
			.put(costSeconds)
			.put(childrenCostSeconds)
            .put(alarmId)
			.put(doneDate)
			.put(dtStart)
			.put(dtEnd)
			.put(lastDate)
			.put(duration)
			.put(rdate)
			.put(exdate)
			.put(instanceCount)
			.put(archived);
		}
		catch (Exception ex) {
			Logger.d("KbCard", "toJsonArray: e = " + ex, ex);
			return null;
		}
		return ja;
	}

	/**
	 * True for an open-ended recurring card whatever the date; otherwise true only when date is
	 * earlier than lastDate. With lastDate 0 on a card that does not recur, any date after the
	 * epoch gives false.
	 */
	@Override
	public boolean isDueBefore(Date date) {
		return (isRecurringOpen() || (date.getTime() < lastDate));
	}
	
	@Override
	public long getPriority() {
		return remindTime;
	}
	
	@Override
	public void setTitle(String value) {
		exdate = value;
	}
	
	@Override
	public long getDuration() {
		return duration;
	}
	
	@Override
	public long getId() {
		return cardId;
	}
	
	@Override
	public String getTitle() {
		return exdate;
	}
	
	@Override
	public String getNote() {
		return rrule;
	}
	
	@Override
	public boolean fromJsonArray(JSONArray ja) {
		// Only a null or empty array returns false.
		if (ja == null || ja.length() == 0)
			return false;
		
		try {
			// Each read is guarded by the array length, so a shorter array sets the leading fields
			// and leaves the rest unchanged. A value that cannot be converted stops the reading,
			// keeps the fields already set, and the method still returns true.
			int i = 0;
			if (i < ja.length()) cardId = ja.getLong(i++);
			if (i < ja.length()) kanbanId = ja.getLong(i++);
			if (i < ja.length()) listId = ja.getLong(i++);
			if (i < ja.length()) name = ja.getString(i++);
			if (i < ja.length()) description = ja.getString(i++);
			if (i < ja.length()) frameColor = ja.getInt(i++);
			if (i < ja.length()) boardColor = ja.getInt(i++);
			if (i < ja.length()) headIconRscName = ja.getString(i++);
			if (i < ja.length()) status = ja.getInt(i++);
			if (i < ja.length()) listCount = ja.getInt(i++);
			if (i < ja.length()) listDoneCount = ja.getInt(i++);
			if (i < ja.length()) commentCount = ja.getInt(i++);
			if (i < ja.length()) imageCount = ja.getInt(i++);
			if (i < ja.length()) startDate = ja.getLong(i++);
			if (i < ja.length()) endDate = ja.getLong(i++);
			if (i < ja.length()) remindTime = ja.getLong(i++);
			if (i < ja.length()) rrule = ja.getString(i++);
			if (i < ja.length()) eventId = ja.getLong(i++);
			if (i < ja.length()) reminderId = ja.getLong(i++);
			if (i < ja.length()) customOrder = ja.getInt(i++);
			if (i < ja.length()) lastModified = ja.getLong(i++);
			if (i < ja.length()) notificationUuid = ja.getString(i++);
			if (i < ja.length()) costSeconds = ja.getInt(i++);
			if (i < ja.length()) childrenCostSeconds = ja.getInt(i++);
            if (i < ja.length()) alarmId = ja.getInt(i++);
			if (i < ja.length()) doneDate = ja.getLong(i++);
			if (i < ja.length()) dtStart = ja.getLong(i++);
			if (i < ja.length()) dtEnd = ja.getLong(i++);
			if (i < ja.length()) lastDate = ja.getLong(i++);
			if (i < ja.length()) duration = ja.getLong(i++);
			if (i < ja.length()) rdate = ja.getString(i++);
			if (i < ja.length()) exdate = ja.getString(i++);
			if (i < ja.length()) instanceCount = ja.getLong(i++);
			if (i < ja.length()) archived = ja.getInt(i++);
		}
		catch (Exception ex) {
			Logger.d("KbCard", "fromJsonArray: e = " + ex, ex);
		}
		return true;
	}
	
	@Override
	public void setStart(long value) {
		lastDate = value;
	}
	
	@Override
	public void setLabel(String value) {
		rdate = value;
	}
	
	@Override
	public void setEnd(long value) {
		dtEnd = value;
	}
	
	@Override
	public void setCreatedAt(long value) {
		instanceCount = value;
	}
	
	/**
	 * Because updatedAt is stored in dtStart, setting it above 0 makes isRecurring true and
	 * isNotRecurring false.
	 */
	@Override
	public void setUpdatedAt(long value) { dtStart = value; }
	
	@Override
	public long getStart() {
		return lastDate;
	}
	
	@Override
	public void setPriority(long value) {
		this.remindTime = value;
	}
	
	@Override
	public long getEnd() {
		return dtEnd;
	}
	
	@Override
	public void setDuration(long value) {
		this.duration = value;
	}
	
	@Override
	public String getLabel() {
		return rdate;
	}
	
	/**
	 * Sums costSeconds over every item in every loaded checklist and skips checklists whose items
	 * are null. When checklists is null, the stored total is kept. For example, items of 60 and 90
	 * seconds in two checklists give 150.
	 */
	public void updateChildrenCostSeconds() {
		if (checklists != null) {
			int childrenCostSeconds = 0;
			for (KbChecklist checklist : checklists) {
				if (checklist.items != null) {
					for (ChecklistItem item : checklist.items) {
						childrenCostSeconds += item.costSeconds;
					}
				}
			}
			this.childrenCostSeconds = childrenCostSeconds;
		}
	}
	
	/**
	 * Resets every reminder-related field to its no-reminder value.
	 */
	public void clearRemind() {
		remindTime = -1;
		alarmId = 0;
		eventId = 0;
		reminderId = 0;
		notificationUuid = "";
	}
	
	@Override
	public KbCard clone() {
		KbCard copy = new KbCard();
		try {
			copy = (KbCard) super.clone();
		} catch (CloneNotSupportedException ex) {
			Log.e("KbCard", "clone() - Failed", ex);
		}
		
		copy.sourceUid = this.sourceUid;
		copy.sourceTag = this.sourceTag;
		
		// instances
		copy.instanceDate = this.instanceDate;
		copy.instanceStatus = this.instanceStatus;
		
		copy.comments = new ArrayList<>();
		for (KbLabel item : Optional.ofNullable(this.comments)
				.orElse(new ArrayList<>())) {
			KbLabel clone = item.clone();
			copy.comments.add(clone);
		}
		copy.images = new ArrayList<>();
		for (KbComment item : Optional.ofNullable(this.images)
				.orElse(new ArrayList<>())) {
			KbComment clone = item.clone();
			copy.images.add(clone);
		}
		copy.checklists = new ArrayList<>();
		for (KbChecklist item : Optional.ofNullable(this.checklists)
				.orElse(new ArrayList<>())) {
			KbChecklist clone = item.clone();
			copy.checklists.add(clone);
		}
		return copy;
	}
	
	public boolean isRecurring() {
		return (this.dtStart > 0);
	}
	
	/**
	 * Returns true for null, or when any compared field differs. lastModified, notificationUuid,
	 * costSeconds, childrenCostSeconds, alarmId, uuid, the flags, the instance fields and the
	 * child lists are not compared.
	 */
	public boolean isChanged(KbCard another) {
		if (another == null)
			return true;

		boolean isUpdated =
				(this.cardId != another.cardId)
						|| (this.kanbanId != another.kanbanId)
						|| (this.listId != another.listId)
						|| !this.name.equals(another.name)
						|| !this.description.equals(another.description)
						|| (this.frameColor != another.frameColor)
						|| (this.boardColor != another.boardColor)
						|| !this.headIconRscName.equals(another.headIconRscName)
						|| (this.status != another.status)
						|| (this.listCount != another.listCount)
						|| (this.listDoneCount != another.listDoneCount)
						|| (this.commentCount != another.commentCount)
						|| (this.imageCount != another.imageCount)
						|| (this.startDate != another.startDate)
						|| (this.endDate != another.endDate)
						|| (this.remindTime != another.remindTime)
						|| !this.rrule.equals(another.rrule)
						|| (this.eventId != another.eventId)
						|| (this.reminderId != another.reminderId)
						|| (this.customOrder != another.customOrder)
						|| (this.doneDate != another.doneDate)
						|| (this.dtStart != another.dtStart)
						|| (this.dtEnd != another.dtEnd)
						|| (this.lastDate != another.lastDate)
						|| (this.duration != another.duration)
						|| !this.rdate.equals(another.rdate)
						|| !this.exdate.equals(another.exdate)
						|| (this.instanceCount != another.instanceCount)
						|| (this.archived != another.archived);

		return isUpdated;
	}
}
