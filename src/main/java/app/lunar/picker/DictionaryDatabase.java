/*
 * Copies a bundled raw SQLite file into the app's database folder the first time it is needed,
 * then opens that copy. Any failure along the way is printed and yields null.
 */
package app.lunar.picker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.raldator.ex_name.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DictionaryDatabase {
    public static final String dictionaryDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/dictionary";
    public static final String storageRoot = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";

    /**
     * 获取数据库
     *
     * @param context 上下文
     * @return SQLiteDatabase
     */
    public static SQLiteDatabase openDatabase(Context context) {
        //读取raw下的数据库文件，转化成输入流
        try {
            File dbPath = context.getDatabasePath("dictionary_X.db");
            String dbfile = dbPath.getAbsolutePath();
            File file = dbPath.getParentFile();
            if (file != null && !file.exists()) {//创建文件夹
                file.mkdirs();
            }
            // The copy runs only when the file is absent, so later calls open the existing copy
            // and keep any rows written to it.
            if (!(new File(dbfile).exists())) {
                InputStream is = context.getResources().openRawResource(R.raw.test);
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[8192];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop. A read of 0 bytes would
                // also end it.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }
            return SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
