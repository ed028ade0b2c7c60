/*
 * Writes log records to one file per day in a chosen directory, moves older daily files into ZIP
 * archives and prunes old archives. publish compares today's date with the date of the current
 * file, closes the file when the day has changed, reopens the dated file through openLogFile and
 * then runs retainLogFiles, which passes each surplus log file to archiveLogFile and deletes it
 * afterwards. The inner FileHandler is opened in append mode and closed again after each record,
 * so a normal publish reopens the file and reruns retention. The unsynchronized helpers are called
 * from publish and close while the handler's lock is held.
 */
package com.velneria.timapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Simple file logging using java.util.logging. The name of the current log file
 * includes the current date. Older log files are archived to the ZIP format. One
 * ZIP-Archive may contain only a defined number of files.
 */
public class FileRotationHandlerDeprecated extends Handler {

    /**
     * Releases the inner FileHandler; because publish reopens the file when none is open, the
     * handler can still log after close.
     */
    @Override
    public synchronized void close() {
        closeLogFile();
    }

    /**
     * Clearing the reference is how publish and openLogFile tell that a file must be reopened; a
     * second call returns at the null check. Not synchronized itself; publish and close call it
     * while holding the lock.
     */
    public void closeLogFile() {
        if (null == this.logFile) {
            return;
        }
        this.logFile.flush();
        this.logFile.close();
        this.logFile = null;
    }

    /**
     * A completed publish has already closed the file, so this only has effect while a file opened
     * through openLogFile is still open.
     */
    @Override
    public synchronized void flush() {
        if (null != logFile) {
            this.logFile.flush();
        }
    }

    public synchronized int getFileCountPerArchive() {
        return this.fileCountPerArchive;
    }

    public synchronized String getNewFileHeader() {
        return this.newFileHeader;
    }

    public synchronized int getRetainArchiveCount() {
        return this.retainArchiveCount;
    }

    public synchronized int getRetainFileCount() {
        return this.retainFileCount;
    }

    /**
     * Opens <prefix><yyyyMMdd of logDate>.log in logDirectory in append mode, so records of one
     * day from many reopenings land in one file; logDate must be set first, which publish does.
     * The absolute path is handed to FileHandler as its pattern, so '%' sequences in the directory
     * or prefix are expanded by FileHandler. Encoding, error manager, filter, formatter and level
     * are copied over because the inner handler is the one that filters and formats the records.
     */
    public void openLogFile() throws IOException {
        this.closeLogFile();

        String path = this.logFilePrefix + this.logDate.format("yyyyMMdd") + ".log";
        File logFgile = new File(this.logDirectory, path);

        this.logFile = new FileHandler(logFgile.getAbsolutePath(), true);

        this.logFile.setEncoding(this.getEncoding());
        this.logFile.setErrorManager(this.getErrorManager());
        this.logFile.setFilter(this.getFilter());
        this.logFile.setFormatter(this.getFormatter());
        this.logFile.setLevel(this.getLevel());

        // The flag is cleared before publishing so the header goes out once per day even though
        // the file is reopened for each record.
        if (doPrintHeader) {
            doPrintHeader = false;
            this.logFile.publish(new LogRecord(Level.INFO, this.newFileHeader));
        }
    }

    @Override
    public synchronized void publish(LogRecord record) {
        // Only year, month and day are compared, so a new time within the same day keeps the
        // current file; on a change the open file is closed and the header is scheduled if one is
        // set.
        if (null != this.logDate) {
            TimeDate newTime = new TimeDate();
            if (newTime.getYear() != this.logDate.getYear()
                    || newTime.getMonth() != this.logDate.getMonth()
                    || newTime.getDay() != this.logDate.getDay()) {
                this.closeLogFile();
                this.logDate = newTime;
                doPrintHeader = null != this.newFileHeader;
            }
        } else {
            // First record: the date is taken but no header is scheduled, so the first file
            // written by this handler gets no header.
            this.logDate = new TimeDate();
        }

        if (null == this.logFile) {
            try {
                this.openLogFile();
            } catch (SecurityException e) {
                e.printStackTrace();
                this.closeLogFile();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                this.closeLogFile();
                return;
            }
            // Retention runs after opening, so the current day's file already exists and is
            // counted among the log files.
            this.retainLogFiles();
        }

        this.logFile.publish(record);

        this.closeLogFile();
    }

    /**
     * Keeps only <prefix>…log files whose name parses as a date; when more than retainFileCount
     * remain, sorts them newest first and archives, then deletes, every one past that count.
     * Example: retainFileCount 7 and 9 dated files send indices 7 and 8, the two oldest, to the
     * archive. The loop stops at the first failure, leaving the rest for a later call.
     */
    public void retainLogFiles() {
        List<File> files = new ArrayList<File>(Arrays.asList(this.logDirectory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String path) {
                return path.startsWith(logFilePrefix) && path.endsWith(".log");
            }
        })));
        ArrayList<File> removeList = new ArrayList<File>();
        for (File file : files) {
            // Catching Exception also covers names with no '.', where the substring in
            // extractDateFromFilename fails.
            try {
                extractDateFromFilename(file.getCanonicalPath());
            } catch (Exception e) {
                // Lass Datei in Ruhe.
                removeList.add(file);
            }
        }
        files.removeAll(removeList);

        if (files.size() > this.retainFileCount) {
            // Newest first; the fallback 0 is not reached because unparsable names were removed
            // above.
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    try {
                        Date date1 = extractDateFromFilename(o1.getCanonicalPath());
                        Date date2 = extractDateFromFilename(o2.getCanonicalPath());
                        return date2.compareTo(date1);
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });

            for (int i = this.retainFileCount; i < files.size(); ++i) {
                try {
                    this.archiveLogFile(files.get(i));
                    // A file is deleted only after archiveLogFile returned normally; when
                    // archiving is switched off that method returns without zipping, so the file
                    // is simply deleted.
                    if (!files.get(i).delete()) {
                        throw new IOException(String.format("Failed deleting file '%s'", files.get(i)
                                .getCanonicalFile()));
                    }
                } catch (Exception e) {
                    break;
                }
            }
        }
    }

    /**
     * 0 is allowed and makes archiveLogFile delete all archives instead of writing one.
     */
    public synchronized void setFileCountPerArchive(int count) {
        if (count < 0) {
            throw new IllegalArgumentException();
        }
        this.fileCountPerArchive = count;
    }

    /**
     * Takes effect at the next day change, when publish schedules the header if it is non-null;
     * null turns the header off.
     */
    public synchronized void setNewFileHeader(String header) {
        this.newFileHeader = header;
    }

    /**
     * 0 is allowed and switches archiving off, as in setFileCountPerArchive.
     */
    public synchronized void setRetainArchiveCount(int retainArchiveCount) {
        if (retainArchiveCount < 0) {
            throw new IllegalArgumentException();
        }
        this.retainArchiveCount = retainArchiveCount;
    }

    /**
     * At least 1 so the newest-dated log file, normally the one just opened, stays at index 0 of
     * the sorted list and is never archived.
     */
    public synchronized void setRetainFileCount(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("count is less than 1");
        }
        this.retainFileCount = count;
    }

    /**
     * Cuts the prefix by length and everything from the first '.', then parses the rest as
     * yyyyMMdd, so '<prefix>yyyyMMdd.log' leaves the eight digits. Throws ParseException when the
     * remainder does not start with a date and StringIndexOutOfBoundsException when there is no
     * '.'. SimpleDateFormat is lenient by default, so out-of-range digits roll over instead of
     * failing.
     */
    private Date extractDateFromFilename(String filename) throws ParseException {
        filename = new File(filename).getName().substring(this.logFilePrefix.length());
        filename = filename.substring(0, filename.indexOf('.'));

        Date date = this.timeFormatter.parse(filename);

        return date;
    }

    private File logDirectory = null;
    /**
     * Null between records; see closeLogFile.
     */
    private FileHandler logFile = null;
    /**
     * Date of the file being written, null until the first publish; archiveLogFile also uses it to
     * name new archives.
     */
    private TimeDate logDate = null;
    private int retainFileCount = 7;
    /**
     * This default and retainArchiveCount's are kept unless a setter changes them; the constructor
     * reads no properties for them.
     */
    private int fileCountPerArchive = 30;
    private int retainArchiveCount = 3;
    private final String logFilePrefix;
    /**
     * SimpleDateFormat is not thread-safe; it is reached through the helpers that publish calls
     * under the handler's lock.
     */
    private final SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd", Locale
            .getDefault());
    private String newFileHeader = null;
    private boolean doPrintHeader = false;

    /**
     * Settings come from LogManager properties under "com.velneria.timapi.FileRotationHandler.". A
     * non-null dirPath, prefix or formatter argument takes precedence over its property.
     */
    public FileRotationHandlerDeprecated(String dirPath, String prefix,
                                         Formatter formatter) throws IOException, ClassNotFoundException {

        // Level defaults to ALL when no property is set; Level.parse throws
        // IllegalArgumentException for an unknown name.
        LogManager manager = LogManager.getLogManager();

        String level = manager.getProperty("com.velneria.timapi.FileRotationHandler.level");
        if (null == level) {
            this.setLevel(Level.ALL);
        } else {
            this.setLevel(Level.parse(level));
        }

        if (null == prefix) {
            prefix = manager.getProperty("com.velneria.timapi.FileRotationHandler.prefix");
        }
        this.logFilePrefix = (null == prefix ? "TimApi-" : prefix);

        // Clamped to at least 1, matching setRetainFileCount; a non-numeric value throws
        // NumberFormatException.
        String count = manager.getProperty("com.velneria.timapi.FileRotationHandler.retainFileCount");
        if (null == count) {
            this.retainFileCount = 7;
        } else {
            this.retainFileCount = Math.max(Integer.parseInt(count), 1);
        }

        // A configured formatter class needs an accessible no-argument constructor; any failure to
        // load or create it is reported as ClassNotFoundException.
        String formatterClasspath = manager.getProperty("com.velneria.timapi.FileRotationHandler.formatter");
        if (null != formatter) {
            this.setFormatter(formatter);
        } else if (null == formatterClasspath) {
            this.setFormatter(new SimpleLineLogFormatter());
        } else {
            try {
                Class<?> clazz = Class.forName(formatterClasspath);
                Formatter tmpFormatter = (Formatter) clazz.newInstance();
                this.setFormatter(tmpFormatter);
            } catch (Exception e) {
                e.printStackTrace();
                throw new ClassNotFoundException("Can not instanciate class "
                        + formatterClasspath);
            }
        }

        if (null == dirPath) {
            dirPath = manager.getProperty("com.velneria.timapi.FileRotationHandler.directory");
        }
        if (null == dirPath) {
            dirPath = System.getProperty("user.dir");
        }
        this.logDirectory = new File(dirPath);

        // The directory is created with any missing parents; construction fails if it still is not
        // a directory.
        if (!this.logDirectory.isDirectory() && !this.logDirectory.mkdirs()) {
            throw new IOException("Can not create directory '" + this.logDirectory + "'");
        }
    }

    public FileRotationHandlerDeprecated() throws IOException, ClassNotFoundException {
        this(null, null, null);
    }

    /**
     * Adds logFile to a ZIP in logDirectory and trims archives to retainArchiveCount, leaving
     * deletion of logFile to the caller. The ZIP is built in a temporary file and renamed into
     * place only once complete.
     */
    public void archiveLogFile(File logFile) throws IOException {
        List<File> files = null;
        // With either count at 0 every <prefix>…zip is deleted, unparsable names included, and
        // logFile is not archived.
        if ((this.fileCountPerArchive == 0) || (this.retainArchiveCount == 0)) {
            files = Arrays.asList(this.logDirectory.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String path) {
                    return path.startsWith(logFilePrefix) && path.endsWith(".zip");
                }
            }));
            for (File i : files) {
                i.delete();
            }
            return;
        }

        files = new ArrayList<File>(Arrays.asList(this.logDirectory.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String path) {
                return path.startsWith(logFilePrefix) && path.endsWith(".zip");
            }
        })));
        // Only archives with a parsable date are counted or reused; sorted newest first, index 0
        // is the one that may be appended to.
        ArrayList<File> removeList = new ArrayList<File>();
        for (File file : files) {
            try {
                extractDateFromFilename(file.getCanonicalPath());
            } catch (Exception e) {
                // Lass Datei in Ruhe.
                removeList.add(file);
            }
        }
        files.removeAll(removeList);

        if (files.size() > 0) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    try {
                        Date date1 = extractDateFromFilename(o1.getCanonicalPath());
                        Date date2 = extractDateFromFilename(o2.getCanonicalPath());
                        return date2.compareTo(date1);
                    } catch (Exception e) {
                        return 0;
                    }
                }
            });
        }

        // A temporary file left by an interrupted run is removed first.
        File tmpFile = new File(this.logDirectory, "_timapilog.zip.temporary");
        if (tmpFile.exists()) {
            if (!tmpFile.delete()) {
                throw new IOException("Can not delete file '" + tmpFile.getName() + "'");
            }
        }

        FileOutputStream tmpOutputStream = null;
        ZipOutputStream tmpZipOutputStream = null;
        try {
            tmpOutputStream = new FileOutputStream(tmpFile);
            tmpZipOutputStream = new ZipOutputStream(tmpOutputStream);
            tmpZipOutputStream.setLevel(9);

            byte[] buffer = new byte[1024];
            int read = 0;

            // Append to the newest archive if it still has room for more files.
            boolean copyLastFile = false;
            // Example: fileCountPerArchive 30 and a newest archive of 29 entries means its entries
            // are copied ahead of the new one; with 30 entries a new archive is started.
            File fileToCopy = null;
            if (!files.isEmpty()) {
                fileToCopy = files.get(0);
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(fileToCopy);
                    copyLastFile = zipFile.size() < this.fileCountPerArchive;
                    if (copyLastFile) {
                        Enumeration<? extends ZipEntry> entryIter = zipFile.entries();
                        while (entryIter.hasMoreElements()) {
                            ZipEntry entry = entryIter.nextElement();
                            tmpZipOutputStream.putNextEntry(entry);
                            InputStream entryStream = zipFile.getInputStream(entry);
                            while (-1 != (read = entryStream.read(buffer, 0, 1024))) {
                                tmpZipOutputStream.write(buffer, 0, read);
                            }
                            tmpZipOutputStream.closeEntry();
                        }
                    }
                    zipFile.close();
                } catch (IOException e) {
                    // Closed before rethrowing so the archive file is not held open.
                    if (null != zipFile) {
                        zipFile.close();
                    }
                    throw e;
                }
            }

            ZipEntry logEntry = new ZipEntry(logFile.getName());
            logEntry.setTime(logFile.lastModified());
            tmpZipOutputStream.putNextEntry(logEntry);

            FileInputStream logInputStream = new FileInputStream(logFile);
            try {
                while (-1 != (read = logInputStream.read(buffer, 0, 1024))) {
                    tmpZipOutputStream.write(buffer, 0, read);
                }
            } finally {
                logInputStream.close();
            }

            tmpZipOutputStream.closeEntry();

            // Streams are closed and nulled before the rename so the file is released and the
            // finally block does not close them again.
            tmpZipOutputStream.finish();
            tmpZipOutputStream.close();
            tmpZipOutputStream = null;
            tmpOutputStream.flush();
            tmpOutputStream.close();
            tmpOutputStream = null;

            // Appending replaces the newest archive, so deletion starts at retainArchiveCount.
            // Example: 3 kept and 4 archives deletes index 0 (replaced) and index 3, leaving 3.
            if (copyLastFile) {
                if (!fileToCopy.delete()) {
                    throw new IOException("Can not delete file '"
                            + fileToCopy.getCanonicalPath() + "'");
                }

                for (int i = this.retainArchiveCount; i < files.size(); ++i) {
                    if (!files.get(i).delete()) {
                        throw new IOException("Can not delete file '" + files.get(i).getCanonicalPath()
                                + "'");
                    }
                }
            } else {
                // A new archive needs a free slot, so deletion starts one earlier. Example: 3 kept
                // and 4 archives deletes indices 2 and 3, leaving 2 plus the new one.
                for (int i = this.retainArchiveCount - 1; i < files.size(); ++i) {
                    if (!files.get(i).delete()) {
                        throw new IOException("Can not delete file '" + files.get(i).getCanonicalPath()
                                + "'");
                    }
                }
                fileToCopy = null;
            }

            // The new name uses logDate, the current file's date, not the date of the archived
            // file.
            if (!tmpFile.renameTo(null == fileToCopy ? new File(this.logDirectory, this.logFilePrefix
                    + this.logDate.format("yyyyMMdd") + ".zip") : fileToCopy)) {
                throw new IOException("Failed renaming log file");
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (null != tmpZipOutputStream) {
                tmpZipOutputStream.finish();
                tmpZipOutputStream.close();
            }
            if (null != tmpOutputStream) {
                tmpOutputStream.flush();
                tmpOutputStream.close();
            }
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }
    }
}
