/*
 * Checks that FileUtils reports failures: unZip must throw an IOException on a truncated archive,
 * and readFileLine must return false when its listener throws while handling a line.
 */
package com.ixriren.android.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Unzipping and reading files report their failures.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aCutOffArchiveDoesNotUnzipAsDone() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("html/index.html"));
			// Random bytes barely compress, so the entry stays large and cutting the archive in
			// half cuts into its data; the fixed seed makes the bytes the same on every run.
			byte[] page = new byte[20000];
			new java.util.Random(1).nextBytes(page);
			zip.write(page);
		}
		// the download stopped halfway
		File zipFile = tmp.newFile("content.zip");
		Files.write(zipFile.toPath(), Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));
		try {
			// Any IOException is the expected outcome; returning normally fails the test.
			FileUtils.unZip(tmp.newFolder("out").getPath(), zipFile);
			fail("unZip returned as if done");
		} catch (IOException expected) {
		}
	}

	@Test
	public void aFailedReadIsNoSuccess() throws Exception {
		File file = tmp.newFile("lines.txt");
		Files.write(file.toPath(), "one\ntwo\n".getBytes(StandardCharsets.UTF_8));
		assertFalse(FileUtils.readFileLine(file, new FileUtils.OnReadFileListener() {
			public void onFileReadStart(File f) {
			}

			public boolean onFileReadding(File f, byte[] line) {
				// Throwing from the per-line callback makes the read fail partway; the other
				// callbacks do nothing.
				throw new IllegalStateException("no room for the line");
			}

			public void onFileReadException(File f, Exception e) {
			}

			public void onFileReadEnd(File f) {
			}
		}));
	}
}
