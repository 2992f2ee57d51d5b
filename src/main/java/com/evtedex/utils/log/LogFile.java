/*
 * Keeps per-day log folders under a fixed directory below the Android data directory, and forwards
 * lines to MLog and a text file. init first creates the folder that getDirectoryName names for
 * today. It then deletes the directory entries not named for today or the two days before, and
 * both steps share that name format. write and log act only while isDebug is set.
 */
package com.evtedex.utils.log;

import android.os.Environment;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.evtedex.utils.DateUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 备注 ：写入执行命令日志to文件
 */
public class LogFile {
    private static final String LOG = "log.txt";
    private static final String TAG = "LogFile";
    private static final String LOG_DIR = Environment.getDataDirectory().getPath() + File.separatorChar
            + "com.evtedex.service" + File.separatorChar + "Log" + File.separatorChar;
    private static boolean isDebug;

    public static void init()
    {
        try {
            createTodayLog();
            clear3DayLog();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void createTodayLog()
    {
        Date date = new Date();
        String todayDir = getDirectoryName(date);
        if(!FileUtils.isFileExists(LOG_DIR + todayDir))
        {
            FileUtils.createOrExistsDir(LOG_DIR + todayDir);
        }
    }

    public static void clear3DayLog()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 0);
        String day1 = getDirectoryName(calendar.getTime());
        // Stepping DAY_OF_MONTH below 1 relies on the lenient Calendar rolling back into the
        // previous month, so day 1 minus 1 becomes that month's last day.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        String day2 = day1 + "," + getDirectoryName(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        String day3 = day2 + "," + getDirectoryName(calendar.getTime());

        if(FileUtils.isFileExists(LOG_DIR))
        {
            File logDir = new File(LOG_DIR);
            String[] files =  logDir.list();
            if(files == null) return;
            for (String fileName :files)
            {
                // An entry survives when its name appears anywhere in the comma-joined string of
                // three yyyyMMdd names, so this is a substring test, not an exact match; files and
                // folders alike are deleted.
                if(!day3.contains(fileName)){
                    if(FileUtils.isFileExists(LOG_DIR + fileName))
                    {
                        FileUtils.delete(LOG_DIR + fileName);
                    }
                }
            }
        }
    }

    public static String getDirectoryName(Date date) {
        // A new formatter per call keeps one SimpleDateFormat, which is not thread-safe, from
        // being shared across threads.
        DateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }

    public static void write(String content) {
        if(isDebug) {
            MLog.d(TAG, content);
            FileIOUtils.writeFileFromString(LOG, DateUtil.getStringDate() + " " + content + "\n", true);
        }
    }

    public static void log(String content) {
        if(isDebug) {
            MLog.d(TAG, content);
        }
    }
}
