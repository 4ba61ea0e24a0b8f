/*
 * Packs a file or a directory tree into a zip archive, and extracts an archive into a directory,
 * using the Apache Ant zip classes so that an entry-name encoding can be set. An optional listener
 * is told when a run starts, ends or fails, after each file, and after each write along with the
 * running byte count. Both directions share the volatile isStop flag: each run clears the flag at
 * its start, and stopProcess, called from another thread, ends the copy loops and makes the run
 * return false. Extraction rejects any entry whose canonical path falls outside the target
 * directory.
 */
package com.alnelix.android.gw.provider;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipOutputStream;

public class ZipFileHelper {

	public interface ZipFileProcessListener {

		void processZipStart(File targetFile);

		void processZipEnd(File targetFile);

		void processZipException(Exception ex, File targetFile);

		void processingZipEachFile(ZipEntry entry, String entryName);

		void processingZipEachWriteBinary(ZipEntry entry, long totalWriteSize);

	}

	/**
	 * Charset name for entry names. Null leaves the library default in place.
	 */
	private String encoding = null;

	/**
	 * Volatile so that a stop set on another thread is seen by a running loop.
	 */
	private volatile boolean isStop = false;

	private ZipFileProcessListener listener = null;

	public ZipFileHelper() {
		this.encoding = null;
	}

	public ZipFileHelper(String encoding) {
		this.encoding = encoding;
	}

	public void setOnZipFileProcessListener(
			ZipFileProcessListener listener) {
		this.listener = listener;
	}

	public void stopProcess() {
		this.isStop = true;
	}

	public boolean zipExec(String zipPath, String srcPath) {
		return zipExec(zipPath, new File(srcPath));
	}

	public boolean zipExec(String zipPath, File srcObj) {
		return zipExec(new File(zipPath), srcObj);
	}

	/**
	 * FileOutputStream creates or truncates zipObj. Any exception is passed to the listener
	 * together with the source file and makes the method return false. The stream is closed on
	 * every path.
	 */
	public boolean zipExec(File zipObj, File srcObj) {
		ZipOutputStream out = null;
		isStop = false;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipObj));

			if (encoding != null) {
				out.setEncoding(encoding);
			}
			if (listener != null) {
				listener.processZipStart(zipObj);
			}
			// The empty base path puts the children of a source directory at the archive root. A
			// lone source file keeps its own name.
			boolean result = processUnitZipProcess(out, srcObj, "");

			if (listener != null) {
				listener.processZipEnd(zipObj);
			}
			return result;
		} catch (Exception ex) {
			// error
			if (listener != null) {
				listener.processZipException(ex, srcObj);
			}

		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return false;
	}

	/**
	 * Directories add an entry ending in "/", except for the root, and then recurse with the path
	 * extended; files are copied into the archive. Zipping a folder that holds a/b.txt gives the
	 * entries "a/" and "a/b.txt".
	 */
	private boolean processUnitZipProcess(ZipOutputStream outStr, File file,
			String basePath) throws Exception {
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (basePath.length() > 0) {
				ZipEntry zipEntry = new ZipEntry(basePath + "/");
				outStr.putNextEntry(zipEntry);
			}

			basePath = basePath.length() == 0 ? "" : basePath + "/";
			for (int loop = 0; loop < files.length; loop++) {
				if (isStop) {
					return false;
				}
				processUnitZipProcess(outStr, files[loop], basePath
						+ files[loop].getName());
			}
			return true;
		} else {

			// For a nested file, basePath already ends with the file's name.
			String entryName = (basePath.length() == 0) ? file.getName()
					: basePath;

			ZipEntry zipEntry = new ZipEntry(entryName);
			outStr.putNextEntry(zipEntry);

			FileInputStream inStr = new FileInputStream(file);
			try {

			long writingBinSize = 0;
			while (true) {
				// Reads and writes one byte at a time, and the listener hears about every byte.
				int b = inStr.read();
				if (b != -1) {
					if (isStop) {
						inStr.close();
						return false;
					}
					outStr.write(b);
					writingBinSize++;

					if (listener != null) {
						listener.processingZipEachWriteBinary(zipEntry,
								writingBinSize);
					}
				} else {
					break;
				}
			}

			if (listener != null) {
				listener.processingZipEachFile(zipEntry, entryName);
			}
			} finally {
				inStr.close();
			}
		}
		return true;
	}

	/**
	 * Extracts into the directory that contains the archive.
	 */
	public boolean unZipExec(File zipFile) {
		File directory = zipFile.getAbsoluteFile().getParentFile();
		return unZipExec(zipFile, directory);
	}

	public boolean unZipExec(File zipFile, File directory) {
		final int BUFFER = 1024;
		byte binBuffer[] = new byte[BUFFER];
		isStop = false;
		InputStream inStr = null;
		ZipFile zipObj = null;
		OutputStream outBuffWrit = null;
		// The directory is created before the checks run. If mkdirs fails, the isDirectory check
		// below throws.
		if (!directory.isDirectory()) {
			directory.mkdirs();
		}

		try {
			if (zipFile.isFile() == false) {
				throw new FileNotFoundException(zipFile.getAbsolutePath()
						+ " is not found");
			} else {
				if (directory.isDirectory() == false) {
					throw new FileNotFoundException(
							directory.getAbsolutePath()
									+ " directory is not found");
				}
				if (listener != null) {
					listener.processZipStart(zipFile);
				}

				if (encoding == null) {
					zipObj = new ZipFile(zipFile);
				} else {
					zipObj = new ZipFile(zipFile, encoding);
				}

				Enumeration<ZipEntry> enums = zipObj.getEntries();
				while (enums.hasMoreElements()) {
					ZipEntry entry = enums.nextElement();

					if (isStop) {
						break;
					}
					String fileName = entry.getName();

					File writeFile = new File(directory, fileName);
					// Names such as "../x" resolve outside the directory and fail the whole run.
					// Entries already extracted stay on disk.
					if (!isInsideDirectory(directory, writeFile)) {
						throw new IOException(fileName
								+ " is outside of "
								+ directory.getAbsolutePath());
					}
					if (entry.isDirectory()) {
						writeFile.mkdir();
					} else {

						// Parent directories are created here because an archive may list a file
						// without a separate entry for its folder.
						File dir = writeFile.getParentFile();
						if (dir.isDirectory() == false) {
							if (dir.mkdirs() == false) {
								throw new IllegalAccessException(dir
										.getAbsolutePath()
										+ " fail make directory");
							}
						}

						inStr = zipObj.getInputStream(entry);
						outBuffWrit = new BufferedOutputStream(
								new FileOutputStream(writeFile));
						long writingBinSize = 0;
						while (true) {
							int readSize = inStr.read(binBuffer);
							if (readSize < 0) {
								break;
							}
							// On a stop, the partly written file is still reported and closed, and
							// the outer loop then ends.
							if (isStop) {
								break;
							}
							outBuffWrit.write(binBuffer, 0, readSize);

							writingBinSize += readSize;

							if (listener != null) {
								listener.processingZipEachWriteBinary(entry,
										writingBinSize);
							}
						}

						if (listener != null) {
							listener.processingZipEachFile(entry,
									writeFile.getAbsolutePath());
						}
						inStr.close();
						outBuffWrit.flush();
						outBuffWrit.close();
						// Set to null so that the finally block does not close them a second time.
						inStr = null;
						outBuffWrit = null;
					}

				}

				if (listener != null) {
					listener.processZipEnd(zipFile);
				}

			}
		} catch (Exception ex) {
			if (listener != null) {
				listener.processZipException(ex, zipFile);
			}
			return false;
		} finally {

			if (inStr != null) {
				try {
					inStr.close();
				} catch (IOException e1) {
				}
			}
			if (outBuffWrit != null) {
				try {
					outBuffWrit.flush();
					outBuffWrit.close();
				} catch (IOException e) {
				}
			}

			if (zipObj != null) {
				try {
					zipObj.close();
				} catch (IOException e) {
				}
			}
		}

		// A stop that ended the run without an error still reports false.
		if (isStop) {
			return false;
		}
		return true;

	}

	/**
	 * Canonical paths resolve ".." and symbolic links. Adding the separator stops /data/out from
	 * matching /data/outside.
	 */
	private static boolean isInsideDirectory(File base, File target)
			throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		if (targetPath.equals(basePath)) {
			return true;
		}
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return targetPath.startsWith(prefix);
	}
}
