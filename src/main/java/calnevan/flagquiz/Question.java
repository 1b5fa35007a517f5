/*
 * Holds one flag question: its database id, answer text, drawable resource id, and whether it has
 * been answered or hinted.
 */
package calnevan.flagquiz;

public class Question {
	int mqid;
	String manswer;
	String mimage;
	int mimageId;
	boolean isDone;
	boolean mHinted;
	
	public Question(int qid, String answer, int imageId, boolean done, boolean hinted) {
		mqid = qid;
		manswer = answer;
		mimageId = imageId;
		isDone = done;
		mHinted = hinted;
	}
	
	public String getAnswer() {
		return manswer;
	}
	
	public String getImage() {
		return mimage;
	}
	
	public int getQid() {
		return mqid;
	}
	
	public void setImageId(int id) {
		mimageId = id;
	}
	
	public int getImageId() {
		return mimageId;
	}

	/**
	 * Marks the question as answered and leaves the hinted flag unchanged.
	 */
	public void setStatus() {
		isDone = true;
	}
	
	public boolean isDone() {
		return isDone;
	}

	public boolean isHinted() {
		return mHinted;
	}
}
