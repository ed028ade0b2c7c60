package com.velneria.timapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Java.util.logging compatible handler for creating log files with automatic file rotation and
 * archiving.
 * The handler writes one log file per day. Log files have the filename pattern
 * <code>${prefix}yyyyMMdd.log</code>, the default prefix is <code>TimApi-</code>.
 * Older log files are moved into zip archives.
 */
public class FileRotationHandler extends Handler {

  /** The Scheduled thread service to retain log files. */
  private static ScheduledExecutorService schedulerRetain = Executors.newSingleThreadScheduledExecutor(runnable -> {
    final Thread thread = new Thread(runnable);
    thread.setDaemon(true);
    return thread;
  });

  /**
   * Retain log files with an automatic archiving method. Old log files are zipped an files are removed
   * from the disk. A maximum number of log files each with an individual age could be defined.
   */
  public static class RetainLogFiles implements Runnable {

    /** The direction witch contains the log files. */
    private final File logDirectory;

    /** The filename prefix. */
    private final String logFilePrefix;

    /** The current log date. */
    private final TimeDate logDate;

    /** The maximum retained sum of files each with a individual age. */
    private final int retainFileCount;

    /** The number of files per archive. */
    private final int fileCountPerArchive;

    /** The maximum retained archives. If an archive 0 is defined files are simply removed. */
    private final int retainArchiveCount;

    public RetainLogFiles(final File logDirectory, final String logFilePrefix, final TimeDate logDate, final int retainFileCount,
        final int fileCountPerArchive, final int retainArchiveCount) {
      this.logDirectory = logDirectory;
      this.logFilePrefix = logFilePrefix;
      this.logDate = logDate;
      this.retainFileCount = retainFileCount;
      this.fileCountPerArchive = fileCountPerArchive;
      this.retainArchiveCount = retainArchiveCount;
    }

    /**
     * Compares by descending essentially the inverse sequence of the {@link RetainLogFiles#compareByRetainOrder}.
     * The most senior´s are at the bottom
     *
     * @param file1 The first {@link File}.
     * @param file2 The second {@link File}.
     *
     * @return A negative integer, zero, or a positive integer as the first argument is less than,
     *         equal to, or greater than the second. If both remain to be similar the seconds names get
     *         compared by {@link String#compareTo(java.lang.String)}
     */
    static int compareByArchiveOrder(final File file1, final File file2) {
      try {
        final FileTime creationTime2 = Files.readAttributes(file2.toPath(), BasicFileAttributes.class).creationTime();
        final FileTime creationTime1 = Files.readAttributes(file1.toPath(), BasicFileAttributes.class).creationTime();
        // Files are ordered newest first by comparing file2 against file1. When creation times are
        // equal, the names decide in descending order. Creation time may fall back to another
        // timestamp on file systems that do not record it.
        return creationTime2.compareTo(creationTime1) == 0 ? file2.getName().compareTo(file1.getName()) : creationTime2.compareTo(creationTime1);
      } catch (final IOException ex) {
        // A comparator cannot throw checked exceptions, so a failed attribute read leaves
        // Arrays.sort as an unchecked exception.
        throw new RuntimeException(ex);
      }
    }

    /**
     * Compares the creation time by ascending order. The most senior´s are at the top of the array.
     *
     * @param file1 The first {@link File}.
     * @param file2 The second {@link File}.
     *
     * @return A negative integer, zero, or a positive integer as the first argument is less than,
     *         equal to, or greater than the second. If both remain to be similar the seconds names get
     *         compared by {@link String#compareTo(java.lang.String)}
     */
    static int compareByRetainOrder(final File file1, final File file2) {
      try {
        final FileTime creationTime1 = Files.readAttributes(file1.toPath(), BasicFileAttributes.class).creationTime();
        final FileTime creationTime2 = Files.readAttributes(file2.toPath(), BasicFileAttributes.class).creationTime();
        // Files are ordered oldest first. When creation times are equal, the yyyyMMdd part keeps
        // names chronological, e.g. TimApi-20231224.log sorts before TimApi-20231225.log.
        return creationTime1.compareTo(creationTime2) == 0 ? file1.getName().compareTo(file2.getName()) : creationTime1.compareTo(creationTime2);
      } catch (final IOException ex) {
        throw new RuntimeException(ex);
      }
    }

    boolean acceptArchiveFile(final File dir, final String name) {
      return name.startsWith(this.logFilePrefix) && name.endsWith(".zip");

    }

    boolean acceptLogFile(final File dir, final String name) {
      return name.startsWith(this.logFilePrefix) && name.endsWith(".log");
    }

    /**
     * Finds the highest number postfixed to the Zip file. Extracting a the number from the third part
     * e.g. TimApi-20231225_39.zip.
     *
     * @param dir               The archive files, entries may be null.
     * @param logFilePrefix     The beginning of the filename, here <code>TimApi-</code> see
     *                          {@link FileRotationHandler#logFilePrefix}
     * @param logFileTimeStamps The date of the log message comming in, <code>yyyyMMdd</code> as String
     *
     * @return The highest postfix number found, 0 if there is none.
     */
    private static int findHighestPostfixNumber(final File[] dir, final String logFilePrefix, final String logFileTimeStamps) {
      // The prefix is quoted so characters such as '.' or '+' in it match literally. The date is
      // inserted as it stands.
      final String regex = Pattern.quote(logFilePrefix) + logFileTimeStamps + "_(\\d+)\\.zip";
      int highestNumber = 0;

      final Pattern pattern = Pattern.compile(regex);
      for (final File file : dir) {
        if (file != null) {
          final Matcher matcher = pattern.matcher(file.getName());
          if (matcher.matches()) {
            try {
              // Digit runs too long for an int throw here and are skipped.
              final int number = Integer.parseInt(matcher.group(1));
              if (number > highestNumber) {
                highestNumber = number;
              }
            } catch (final NumberFormatException ex) {
              // Ignore numbers that cannot be parsed
            }
          }
        }
      }
      // 0 when nothing matches, so the first archive of a date gets postfix 1.
      return highestNumber;
    }

    /**
     * (Ever increasing) Create unique file name for next archive.
     *
     * @param files         The archive files, entries may be null.
     * @param logFilePrefix The beginning of the filename, here <code>TimApi-</code> see
     *                      {@link FileRotationHandler#logFilePrefix}
     * @param logDate       The date of the log message comming in, <code>yyyyMMdd</code> as String
     *
     * @return The zip filename e.g. <code>TimApi-20231225_41.zip</code>
     */
    private static String generateNewZipFilename(final File[] files, final String logFilePrefix, final String logDate) {
      final int highesNumberOfPostfix = RetainLogFiles.findHighestPostfixNumber(files, logFilePrefix, logDate);
      // Example: prefix TimApi-, date 20231225 and highest postfix 40 give TimApi-20231225_41.zip.
      return logFilePrefix + logDate + "_" + (highesNumberOfPostfix + 1) + ".zip";
    }

    public void archiveLogFile(final File logFile) throws IOException {
      // Empty archive files are deleted
      File[] files = this.logDirectory.listFiles(this::acceptArchiveFile);
      for (final File file : files) {
        if (file.length() == 0) {
          System.out.println("Delete empty File: " + file.getName());
          file.delete();
        }
      }
      files = this.logDirectory.listFiles(this::acceptArchiveFile);
      // With either count at 0, no archive is written. The caller still deletes the log file, so
      // old logs are simply removed.
      if (this.fileCountPerArchive == 0 || this.retainArchiveCount == 0) {
        // Archiving is disabled, all archives are deleted.
        for (final File string : files) {
          string.delete();
        }
      } else {

        // Newest archive first
        Arrays.sort(files, RetainLogFiles::compareByArchiveOrder);
        // The temporary name does not end in .zip, so the archive filter never lists it as an
        // archive.
        File tmpFile = new File(logDirectory, "_timapi__log.zip.temporary");
        if (tmpFile.exists()) {
          tmpFile.delete();
        }
        ZipOutputStream zOut = null;
        FileOutputStream fOut = null;

        try {

          // The new archive is built in a temporary file, so the existing newest archive stays
          // intact until the rename succeeds.
          fOut = new FileOutputStream(tmpFile);
          zOut = new ZipOutputStream(fOut);

          zOut.setLevel(Deflater.BEST_COMPRESSION);
          byte[] buffer = new byte[16384];
          int read;

          File latest = null; // The newest archive, replaced by the new one while it still has room
          // Stays 0 when no archive exists. latest is then null, so a fresh archive is created
          // below.
          int currentEntryCount = 0; // Default value will only be populated once it´s needed
          if (files.length > 0) {

            ZipFile zipFile = null;
            InputStream entryIs = null;
            latest = files[0];
            try {
              // Copy the entries of the newest archive if it is not full yet
              zipFile = new ZipFile(latest);
              currentEntryCount = zipFile.size();
              // A full archive is not copied. The temporary file then holds only the new log file
              // and becomes a new archive.
              if (currentEntryCount < fileCountPerArchive) {
                for (
                    Enumeration<? extends ZipEntry> entry = zipFile.entries(); entry.hasMoreElements();) {
                  ZipEntry entryValue = entry.nextElement();
                  zOut.putNextEntry(entryValue);
                  entryIs = zipFile.getInputStream(entryValue);
                  for (;;) {
                    read = entryIs.read(buffer, 0, 16384);
                    if (read == -1) {
                      // Entire file has been read, finalise entry creation
                      zOut.closeEntry();
                      break;
                    }
                    zOut.write(buffer, 0, read);
                  }
                }
              }

            } catch (IOException ex) {
              System.err.println(Arrays.toString(ex.getStackTrace()));
              System.err.println(ex.getLocalizedMessage());
              // The error is rethrown after printing. The outer finally removes the temporary file
              // and leaves the archives unchanged.
              throw ex;
            } finally {
              if (zipFile != null) {
                zipFile.close();
              }
            }
          }
          String entryName = logFile.getName();

          BasicFileAttributes attr = Files.readAttributes(logFile.toPath(), BasicFileAttributes.class);
          ZipEntry e = new ZipEntry(entryName);
          e.setCreationTime(attr.creationTime());
          e.setLastModifiedTime(attr.lastModifiedTime());
          e.setLastAccessTime(attr.lastAccessTime());

          try {
            zOut.putNextEntry(e);

            try (FileInputStream fIn = new FileInputStream(logFile);) {

              for (;;) {
                read = fIn.read(buffer, 0, 16384);
                if (read == -1) {
                  break;
                }
                zOut.write(buffer, 0, read);
              }

            }
          } catch (IOException ex2) {
            // A log file that cannot be archived is dropped
            logFile.delete();
          } finally {
            // The streams are closed here and nulled, so the outer finally does not close them a
            // second time. The temporary file is complete before it is renamed.
            zOut.closeEntry();
            zOut.finish();
            zOut.close();
            fOut.flush();
            fOut.close();
            zOut = null;
            fOut = null;
          }
          int index;
          // Example with retainArchiveCount 3 and archives [A,B,C,D], newest first. If A had room,
          // A is replaced and index 3 removes D, leaving new, B and C. If A was full, index 2
          // removes C and D, leaving new, A and B.
          if (currentEntryCount < fileCountPerArchive && latest != null) {
            // The new archive takes the place of the newest one
            latest.delete();
            index = this.retainArchiveCount;
          } else {
            index = this.retainArchiveCount - 1;
            latest = null;
          }
          // Delete the archives beyond the retained count
          for (; index < files.length; index++) {
            if (files[index].delete()) {
              // Deleted entries are nulled so their postfix no longer counts when the next name is
              // generated.
              files[index] = null;
            }
          }
          // The name uses the handler's current date, not the date of the archived log file.
          String newFileName = RetainLogFiles.generateNewZipFilename(files, logFilePrefix, logDate.format("yyyyMMdd"));
          // A replaced archive keeps its name, so the temporary file takes the newest archive's
          // place.
          latest = latest == null ? new File(this.logDirectory, newFileName) : latest;
          if (!tmpFile.renameTo(latest)) {
            // renameTo only reports failure through its return value. Turning it into an exception
            // stops retainLogFiles before the log file is deleted.
            throw new IOException("Failed renaming log file");
          }

        } catch (IOException ex1) {
          System.out.println(Arrays.toString(ex1.getStackTrace()));
          System.out.println(ex1.getLocalizedMessage());
          throw ex1;
        } finally {
          if (zOut != null) {
            zOut.finish();
            zOut.close();
          }
          if (fOut != null) {
            fOut.flush();
            fOut.close();
          }
          if (tmpFile.exists()) {
            // Any temporary file left by a failure is removed, so the next run starts clean.
            tmpFile.delete();
          }
        }
      }

    }

    public void retainLogFiles() {
      final File[] matchingFiles = this.logDirectory.listFiles(this::acceptLogFile);
      // Example: 10 log files with retainFileCount 7 archive and delete the 3 oldest.
      if (matchingFiles.length > this.retainFileCount) {
        // Oldest log file first
        Arrays.sort(matchingFiles, RetainLogFiles::compareByRetainOrder);
        for (int i = 0; i < matchingFiles.length - this.retainFileCount; i++) {
          try {
            archiveLogFile(matchingFiles[i]);
            // A log file is deleted only after archiveLogFile returned without an exception.
            matchingFiles[i].delete();
          } catch (IOException e) {
            // Stop retaining when archiving fails
            break;
          }
        }
      }
    }

    @Override
    public void run() {
      retainLogFiles();
    }
  }

  /** The base directory. */
  private File logDirectory = null;

  /** The current log file; often it´s called file handler. */
  private FileHandler logFile = null;

  /** The log date. */
  private TimeDate logDate = null;

  /** The maximum retained sum of files each with a individual age. */
  private int retainFileCount = 7;

  /** The number of files per archive. */
  private int fileCountPerArchive = 30;

  /** The maximum retained archives. If an archive 0 is defined files are simply removed. */
  private int retainArchiveCount = 3;

  /** Information to be printed to before the first log entry get´s written. */
  private String newFileHeader = null;

  /** When set the {@link #newFileHeader} will be printed to the file. */
  private boolean doPrintHeader = false;

  /** The filename prefix. */
  private String logFilePrefix;

  public FileRotationHandler() throws IOException, ClassNotFoundException {
    // All settings come from the LogManager configuration or the defaults.
    this(null, null, null);
  }

  @Override
  public synchronized void close() {
    closeLogFile();
  }

  public void closeLogFile() {
    if (this.logFile == null) {
      return;
    }
    this.logFile.flush();
    this.logFile.close();
    this.logFile = null;
  }

  @Override
  public synchronized void flush() {
    if (this.logFile != null) {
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

  public void openLogFile() throws IOException {
    closeLogFile();
    final File newLog = new File(this.logDirectory, this.logFilePrefix + this.logDate.format("yyyyMMdd") + ".log");
    // Opened in append mode, so reopening on the same day continues the same file. The FileHandler
    // lock file ends in .lck and is not matched by the .log filter.
    this.logFile = new FileHandler(newLog.getAbsolutePath(), true);
    // The inner handler filters and formats every record, so it must carry this handler's
    // settings.
    this.logFile.setEncoding(getEncoding());
    this.logFile.setErrorManager(getErrorManager());
    this.logFile.setFilter(getFilter());
    this.logFile.setFormatter(getFormatter());
    this.logFile.setLevel(getLevel());
    if (this.doPrintHeader) {
      // Cleared before publishing, so the header is written once per day change. It is never
      // written on the very first open.
      this.doPrintHeader = false;
      logFile.publish(new LogRecord(Level.INFO, this.newFileHeader));
    }
  }

  @Override
  public synchronized void publish(final LogRecord record) {
    // Manage log date
    if (this.logDate != null) {
      final TimeDate current = new TimeDate();
      // Only the calendar day is compared, so a new file starts at the first record after
      // midnight.
      if (current.getYear() != this.logDate.getYear() || current.getMonth() != this.logDate.getMonth() || current.getDay() != this.logDate.getDay()) {
        closeLogFile();
        this.logDate = current;
        this.doPrintHeader = this.newFileHeader != null; // Print the header into the new file
      }
    } else {
      this.logDate = new TimeDate();
    }
    // Create file if it doesn't exist yet
    if (this.logFile == null) {
      try {
        openLogFile();
      } catch (final SecurityException | IOException e) {
        e.printStackTrace();
        closeLogFile();
        // The record is dropped when the file cannot be opened.
        return;
      }
      // Check number of log files to retain
      retainLogFiles();
    }
    // Write log entry and close file
    logFile.publish(record);
    // Closing after each record means the next call reopens the file in append mode and schedules
    // another retention run.
    closeLogFile();
  }

  public void retainLogFiles() {

    // The scheduler is static and single-threaded, so retention runs of all handlers execute one
    // after another, off the publishing thread. The counts are captured when the task is
    // scheduled, so later setter calls do not change a queued run.
    schedulerRetain.schedule(new RetainLogFiles(this.logDirectory, this.logFilePrefix, this.logDate, this.retainFileCount,
        this.fileCountPerArchive, this.retainArchiveCount), 0, TimeUnit.SECONDS);
  }

  public synchronized void setFileCountPerArchive(final int fileCountPerArchive) {
    // 0 is accepted and disables archiving.
    if (fileCountPerArchive < 0) {
      throw new IllegalArgumentException();
    }
    this.fileCountPerArchive = fileCountPerArchive;
  }

  public synchronized void setNewFileHeader(final String newFileHeader) {
    this.newFileHeader = newFileHeader;
  }

  public synchronized void setRetainArchiveCount(final int retainArchiveCount) {
    // 0 is accepted and makes archiveLogFile delete all archives.
    if (retainArchiveCount < 0) {
      throw new IllegalArgumentException();
    }
    this.retainArchiveCount = retainArchiveCount;
  }

  public synchronized void setRetainFileCount(final int retainFileCount) {
    // At least one current log file must always remain.
    if (retainFileCount < 1) {
      throw new IllegalArgumentException("count is less than 1");
    }
    this.retainFileCount = retainFileCount;
  }

  /**
   * <pre>
   * {@code
   * com.velneria.timapi.FileRotationHandler.level=INFO
   * com.velneria.timapi.FileRotationHandler.prefix=TimApi-
   * com.velneria.timapi.FileRotationHandler.formatter=com.velneria.timapi.SimpleLineLogFormatter
   * com.velneria.timapi.FileRotationHandler.retainFileCount=5
   * com.velneria.timapi.FileRotationHandler.directory=.
   * }
   * </pre>
   * @param directory The log directory, or null to use the configured one.
   * @param prefix The filename prefix, or null to use the configured one.
   * @param formatter The formatter, or null to use the configured one.
   * @throws IOException If the log directory can not be created.
   * @throws ClassNotFoundException If the configured formatter can not be instantiated.
   */
  public FileRotationHandler(final String directory, final String prefix, final Formatter formatter) throws IOException, ClassNotFoundException {
    final LogManager manager = LogManager.getLogManager();
    // Set level
    String tmp = manager.getProperty("com.velneria.timapi.FileRotationHandler.level");
    if (tmp == null) {
      setLevel(Level.ALL);
    } else {
      // Level.parse throws IllegalArgumentException for an unknown level name.
      setLevel(Level.parse(tmp));
    }

    // Verify and set prefix:
    tmp = prefix != null ? prefix : manager.getProperty("com.velneria.timapi.FileRotationHandler.prefix");
    // An explicit prefix overrides the configured one. Without either, TimApi- is used.
    logFilePrefix = tmp == null ? "TimApi-" : tmp;

    // Set number of log files to retain
    tmp = manager.getProperty("com.velneria.timapi.FileRotationHandler.retainFileCount");
    if (tmp == null) {
      this.retainFileCount = 7;
    } else {
      // A non-numeric value throws NumberFormatException. Values below 1 are raised to 1, matching
      // setRetainFileCount.
      this.retainFileCount = Math.max(Integer.parseInt(tmp), 1);
    }
    // Set formatter
    tmp = manager.getProperty("com.velneria.timapi.FileRotationHandler.formatter");
    if (formatter != null) {
      setFormatter(formatter);
    } else if (tmp == null) {
      setFormatter(new SimpleLineLogFormatter());
    } else {
      try {
        // The class needs an accessible no-argument constructor.
        Formatter format = (Formatter) Class.forName(tmp).getDeclaredConstructor().newInstance();
        setFormatter(format);
      } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException | InstantiationException
          | NoSuchMethodException | SecurityException | InvocationTargetException ex) {
        System.err.println(Arrays.toString(ex.getStackTrace()));
        // Every reflection failure is reported as ClassNotFoundException. Its stack trace goes to
        // stderr only.
        throw new ClassNotFoundException("Can not instantiate class " + tmp);
      }
    }
    // Verify and set log directory
    tmp = directory != null ? directory : manager.getProperty("com.velneria.timapi.FileRotationHandler.directory");
    if (tmp == null) {
      // Without a directory argument or a configured one, logs go to the working directory.
      tmp = System.getProperty("user.dir");
    }
    this.logDirectory = new File(tmp);
    // mkdirs returns false for an existing directory, so it is only called when none exists.
    if (!this.logDirectory.isDirectory()) {
      if (!this.logDirectory.mkdirs()) {
        throw new IOException("Can not create directory '" + this.logDirectory + "'");
      }
    }
  }
}
