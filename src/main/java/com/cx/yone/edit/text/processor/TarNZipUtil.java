/*
 * Packs a folder into <outputDir>/<fileName>.tar.gz by streaming files through a tar writer
 * layered over gzip. fileToTar checks the source, builds the output path with createTar, and walks
 * the tree with addFilesToTarGZ, which writes one entry for each file and subfolder below the
 * source root and renames the top path prefix using nameMapping. Closing the tar stream in finally
 * finishes both the archive and the gzip trailer.
 */
package com.cx.yone.edit.text.processor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.utils.IOUtils;

public class TarNZipUtil {


    /**
     * Writes a gzip-compressed tar of the source folder's contents. Returns null when the source
     * is missing or writing fails.
     */
    public static File fileToTar(String sourceFilePath, String outputTarGzPath, String fileName) {
        File outFile = null;
        TarArchiveOutputStream tarOs = null;
        try {

            File sourceFile = new File(sourceFilePath);
            if (!sourceFile.exists())
                throw new FileNotFoundException("压缩的目录不存在。。。");
            outFile = createTar(outputTarGzPath, fileName);
            FileOutputStream fos = new FileOutputStream(outFile);
            GZIPOutputStream gos = new GZIPOutputStream(new BufferedOutputStream(fos));
            tarOs = new TarArchiveOutputStream(gos);
            // nameMapping is the source's last path segment, "_", and fileName up to its first
            // dot. For example, source "/data/out/tts" with fileName "pack.v1" gives "tts_pack".
            addFilesToTarGZ(sourceFile, "", tarOs, sourceFilePath.split(File.separator)[sourceFilePath.split(File.separator).length - 1] + "_" + fileName.split("\\.")[0]);
        } catch (IOException e) {
            e.printStackTrace();
            outFile = null;
        } finally {
            try {
                if (tarOs != null) {
                    tarOs.close();
                }
            } catch (IOException e) {
                outFile = null;
            }
        }
        return outFile;
    }

    //nameMapping 为 源目录名_输出文件名
    private static void addFilesToTarGZ(File file, String parent, TarArchiveOutputStream tarArchive, String nameMapping) throws IOException {
        //替换目录名字的
        if (parent.startsWith(nameMapping.split("_")[0] + File.separator)) {
            parent = parent.replace(parent, nameMapping.split("_")[1] + File.separator);
        }
        String entryName = parent + file.getName();
        // The root call has parent "", so the source folder itself gets no entry of its own.
        if (!parent.equals("")) {
            tarArchive.putArchiveEntry(new TarArchiveEntry(file, entryName));
        }

        if (file.isFile()) {
            FileInputStream fis = new FileInputStream(file);
            BufferedInputStream bis = new BufferedInputStream(fis);
            // File contents follow the header, and errors while closing the entry are ignored.
            IOUtils.copy(bis, tarArchive);
            try {
                tarArchive.closeArchiveEntry();
            } catch (Exception ignored) {
            }
            bis.close();
        } else if (file.isDirectory()) {
            if (!parent.equals("")) {
                // A directory entry has no data, so its header is closed right away before the
                // children are written.
                tarArchive.closeArchiveEntry();
            }
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addFilesToTarGZ(new File(child.getAbsolutePath()), entryName + File.separator, tarArchive, nameMapping);
                }
            }
        }

    }

    private static File createTar(String outPutPath, String fileName) throws IOException {
        // An output path containing "../" throws FileNotFoundException, which fileToTar catches as
        // an IOException and turns into a null result.
        if (outPutPath.contains("../"))
            throw new FileNotFoundException("文件不存在。。。");
        File dir = new File(outPutPath);
        if (!dir.exists())
            dir.mkdirs();
        // For example, "/sdcard/out" and "pack" give "/sdcard/out/pack.tar.gz". If mkdirs failed,
        // opening this file fails and fileToTar returns null.
        File outfile = new File(dir + "/" + fileName + ".tar.gz");
        return outfile;
    }

}
