/*
 * Gives the app access to a prebuilt SQLite file that ships in the assets folder and is copied
 * into the app's database directory on first use. createDataBase must run before any query,
 * because every other method opens that file directly by path. Each method opens the file, runs
 * one query or update, and closes it again. The open helper's onCreate and onUpgrade do nothing.
 * Stored progress consists of a ticked state per question row (0, 1 or 2) and a hint total and
 * cycle counter in the hints table.
 */
package calnevan.flagquiz;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {
    //The Android's default system path of your application database.

    private static String DB_PATH = "/data/data/calnevan.flagquiz/databases/";

    /**
     * Used both as the asset name to copy and as the file name under DB_PATH.
     */
    private static String DB_NAME = "flags.s3db";
    /**
     * Set only by openDataBase and released in close; the query methods use myData instead.
     */
    private SQLiteDatabase myDataBase;

    private final Context myContext;

    public DataBaseHelper(Context context) {
        // Version 1 with empty upgrade logic, so the helper never changes the schema of the copied
        // file.
        super(context, DB_NAME, null, 1);
        this.myContext = context;
    }

    /**
     * Copies only when the target file is missing, so earlier progress is kept across launches.
     */
    public void createDataBase() throws IOException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {

            CopyFiles();
        }

    }

    /**
     * Copies database from local assets-folder to the just created empty database in the
     * system folder
     * */
    private void CopyFiles() {
        // Copy failures, including a missing asset, are raised as RuntimeException rather than
        // IOException.
        try (InputStream is = myContext.getAssets().open(DB_NAME))
        {
            // Written under a temporary name and renamed once complete, so a copy that fails
            // midway leaves no partial database for checkDataBase to take as present.
            File outfile = new File(DB_PATH, DB_NAME + ".tmp");
            outfile.getParentFile().mkdirs(); // Will create parent directories not exists
            outfile.createNewFile();

            if ( is == null )
            {
                throw new RuntimeException("stream is null");
            }
            try (FileOutputStream out = new FileOutputStream(outfile))
            {
                // Copies in 128-byte chunks until read reports no more data.
                byte[] buf = new byte[128];
                int len;

                while ((len = is.read(buf)) > 0)
                {

                    out.write(buf, 0, len);
                }
            }
            // The renamed file is what checkDataBase looks for, so the database counts as present
            // only after the copy has finished.
            outfile.renameTo(new File(DB_PATH, DB_NAME));


        }
        catch (IOException ioe)
        {
            throw new RuntimeException(ioe);
        }
    }


    /**
     * Checks only whether the file exists, not its contents or version.
     */
    public boolean checkDataBase() {
        File dbFile = new File(DB_PATH + DB_NAME);
        return dbFile.exists();
    }

    /**
     * Keeps the opened read-write handle in myDataBase until close is called.
     */
    public void openDataBase() throws SQLException {
        //Open database in r/w mode
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS |
                SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // database not supported to be created by SQLiteOpenHelper
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns quiz text from Quiz table
     */
    public Cursor getQuiz_Content(int quizId) {
        // Like each query method below, this opens the file read-only, runs the query, moves the
        // cursor to its first row and returns it.
        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor allRows = myData
                .rawQuery(
                        "select quiz_text from Quiz where _id='" + quizId + "'", null);
        allRows.moveToFirst();
        myData.close();


        return allRows;
    }

    /**
     * Returns quiz list from Quiz table
     */
    public Cursor getQuiz_List() {

        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor allRows = myData.rawQuery("select quiz_id,quiz_text,correct_answer from quiz",
                null);
        allRows.moveToFirst();
        myData.close();


        return allRows;
    }

    /**
     * Shared by the query methods and replaced on each call; it holds no open connection between
     * calls.
     */
    private SQLiteDatabase myData;

    /**
     * Returns the correct answer of a quiz from Quiz table
     */
    public Cursor getCorrectAns(int quizId) {
        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor allRows = myData
                .rawQuery(
                        "select correct_answer from quiz where _id='" + quizId + "'", null);
        allRows.moveToFirst();
        myData.close();


        return allRows;
    }

    /**
     * Returns the answers of a quiz from answers table
     */
    public Cursor getAns(int quizid) {
        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor allRows = myData
                .rawQuery(
                        "select answer from answers where quiz_id='" + quizid + "'", null);
        allRows.moveToFirst();
        myData.close();


        return allRows;
    }


    /**
     * Returns all answers from answers table
     */
    public Cursor getAnsList() {
        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor allRows = myData
                .rawQuery(
                        "select answer from answers", null);
        allRows.moveToFirst();
        myData.close();


        return allRows;
    }

    public Cursor getList(int level) {
        // Returns answer, _id, image and ticked for every question of one level, for building that
        // level's question list.
        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.OPEN_READONLY);
        Cursor allRows = myData
                .rawQuery(
                        "select answer, _id, image, ticked from questions where level='" + Integer.toString(level) + "'", null);
        allRows.moveToFirst();

        myData.close();


        return allRows;
    }

     /**
      * Marks a question as answered, which is the state counted by getScore and getScores.
      */
     public void tickQuestion(int id) {

        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS |
                SQLiteDatabase.OPEN_READWRITE);
        myData.execSQL("update questions set ticked='1' where _id=" + Integer.toString(id));
        myData.close();
    }
    /**
     * Value 2 means the hint was bought but the question is not yet answered, so it does not add
     * to the score.
     */
    public void setQuestionHinted(int id) {

        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS |
                SQLiteDatabase.OPEN_READWRITE);
        myData.execSQL("update questions set ticked='2' where _id=" + Integer.toString(id));
        myData.close();
    }
  /**
   * Clears every question back to 0. The hint total and cycle in the hints table are left
   * unchanged.
   */
  public void reset() {

        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS |
                SQLiteDatabase.OPEN_READWRITE);
        myData.execSQL("update questions set ticked='0'");
        myData.close();
    }

 /**
  * Counts the rows of one level with ticked equal to 1; hinted rows (2) are not counted.
  */
 public int getScore(int level){
     myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
             SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.OPEN_READONLY);
     Cursor allRows = myData
             .rawQuery(
                     "select count() from questions where ticked = '1' and level = '" + Integer.toString(level) +"'", null);

     allRows.moveToFirst();
     myData.close();
     int score = allRows.getInt(0);
     allRows.close();

     return score;
 }
    /**
     * Reads the hints column of the first row of the hints table.
     */
    public int getHintsTotal(){
        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.OPEN_READONLY);
        Cursor allRows = myData
                .rawQuery(
                        "select hints from hints", null);

        allRows.moveToFirst();
        myData.close();
        int hints = allRows.getInt(0);
        allRows.close();

        return hints;
    }
    /**
     * Writes the total to every row of the hints table.
     */
    public void recalculateHints(int number){
        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.OPEN_READWRITE);
        myData.execSQL("update hints set hints='" + number + "'");
        myData.close();
    }

    /**
     * Reads the cycle counter that AnswerQuestion uses to award a hint every second correct
     * answer.
     */
    public int getHintsCycle(){
        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.OPEN_READONLY);
        Cursor allRows = myData
                .rawQuery(
                        "select cycle from hints", null);

        allRows.moveToFirst();
        myData.close();
        int cycle = allRows.getInt(0);
        allRows.close();

        return cycle;
    }
    public void recalculateCycle(int number){
        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.OPEN_READWRITE);
        myData.execSQL("update hints set cycle='" + number + "'");
        myData.close();

    }
    /**
     * Returns answered counts indexed by level minus one, so levels must lie between 1 and 5.
     */
    public int[] getScores(){
        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.OPEN_READONLY);
        Cursor allRows = myData
                .rawQuery(
                        "select level, count() from questions where ticked = '1' group by level order by level", null);
        allRows.moveToFirst();
        myData.close();
        int size = allRows.getCount();
        // Levels with no answered question return no row and stay 0. For example, rows (1,4) and
        // (3,2) give [4,0,2,0,0].
        int[] scores = new int[5];
        for(int i = 0; i < size; i++){
            int lev = allRows.getInt(0);
            scores[lev-1] = allRows.getInt(1);
            allRows.moveToNext();
        }
        allRows.close();
        return scores;
    }
    /**
     * Same layout as getScores but counts every question, giving the level sizes used in the
     * unlock test.
     */
    public int[] getSizes(){
        myData = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.NO_LOCALIZED_COLLATORS|SQLiteDatabase.OPEN_READONLY);
        Cursor allRows = myData
                .rawQuery(
                        "select level, count() from questions group by level order by level", null);
        allRows.moveToFirst();
        myData.close();
        int size = allRows.getCount();
        int[] sizes = new int[5];
        for(int i = 0; i < size; i++){
            int lev = allRows.getInt(0);
            sizes[lev-1] = allRows.getInt(1);

            allRows.moveToNext();
        }
        allRows.close();
        return sizes;
    }

    /**
     * Unboxes the list element by element into a new array of the same length; an empty list gives
     * an empty array.
     */
    public static int[] convertIntegers(List<Integer> integers)
    {
        int[] ret = new int[integers.size()];
        for (int i=0; i < ret.length; i++)
        {
            ret[i] = integers.get(i).intValue();
        }
        return ret;
    }

}
