/*
 * Writes a file or a whole directory tree into a tar archive next to it, using Apache Commons
 * Compress. tar() opens the output stream and hands the source to tarPack, which sends regular
 * files to tarFile and directories to tarDir. tarDir recurses back through tarPack with a
 * slash-separated prefix that grows by one folder per level, so the entry names keep the folder
 * layout. Errors in tarFile and tarDir go to TarLog, whose methods do nothing, and packing goes on
 * with the next entry.
 */
package com.cx.yone.edit.text.processor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

/**
 * tar打包帮助文件
 */
public class TarzipUtill {
    /**
     * 日志记录器
     */
    private static TarLog logger = new TarLog();

    /**
     * 打tar包主函数,把给的源文件按文件夹目录结构打包，打包后的tar包就在源文件的同级目录下。
     *
     * @param srcFile 源文件
     * @return 打包后的tar包文件
     */
    public static File tar(File srcFile) {
        // Writes srcFile's name plus ".tar" into the same directory, e.g. /a/clip.mp4 becomes
        // /a/clip.mp4.tar. A failure is only logged and gives null in place of the archive.
        logger.info("开始对源文件[" + srcFile.getName() + "]打成tar包");
        String parentPath = srcFile.getParent();
        File destFile = new File(parentPath + File.separator
                + srcFile.getName() + ".tar");
        FileOutputStream destOs = null;
        TarArchiveOutputStream taos = null;
        try {
            destOs = new FileOutputStream(destFile);
            taos = new TarArchiveOutputStream(destOs);
            // 设置文件名大于长度时支持
            taos.setLongFileMode(TarArchiveOutputStream.LONGFILE_GNU);
            // An empty base path makes the source's own name the top entry, e.g. directory clips
            // yields entries under clips/.
            tarPack(srcFile, taos, "");
            taos.flush();
            // close() finishes the archive before the success log; the finally block closes both
            // streams again so they are released when an exception skips this line.
            taos.close();
            logger.info("成功把源文件打为tar包,名称为:["
                    + destFile.getName() + "]");
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return null;
        } finally {
            try {
                if (destOs != null) {
                    destOs.close();
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
            try {
                if (taos != null) {
                    taos.close();
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }
        return destFile;
    }

    /**
     * @param srcFile 源文件路径
     * @param taos    采用tar解压缩输出流
     * @param basePath  相对于srcFile的路径
     */
    public static void tarPack(File srcFile, TarArchiveOutputStream taos, String basePath) {
        // A path that is neither a directory nor a regular file, such as a missing one, adds
        // nothing to the archive.
        if (srcFile.isDirectory()) {
            tarDir(srcFile, taos, basePath);
        } else if (srcFile.isFile()) {
            tarFile(srcFile, taos, basePath);
        }
    }

    /**
     * 对文件对tar归档压缩
     *
     * @param srcFile 源文件对路径
     * @param taos    采用tar解压缩输出流
     * @param basePath      相对于srcFile的路径
     */
    public static void tarFile(File srcFile, TarArchiveOutputStream taos, String basePath) {
        // The size is set before any data is written because the tar header stores it ahead of the
        // content.
        TarArchiveEntry entry = new TarArchiveEntry(basePath + srcFile.getName());
        entry.setSize(srcFile.length());
        BufferedInputStream bois = null;
        FileInputStream fis = null;
        try {
            taos.putArchiveEntry(entry);
            fis = new FileInputStream(srcFile);
            bois = new BufferedInputStream(fis);
            int count;
            byte[] data = new byte[1024];
            // Copies in 1024-byte chunks, writing only count bytes of a partly filled last read.
            while ((count = bois.read(data, 0, 1024)) != -1) {
                taos.write(data, 0, count);
            }
            bois.close();
            // closeArchiveEntry pads the entry to the tar block size; on an IOException before it,
            // the error is only logged.
            taos.closeArchiveEntry();
        } catch (IOException e) {
            logger.error(e.getMessage(), e);
        } finally {
            try {
                if (bois != null) {
                    bois.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 对目录对tar归档压缩
     *
     * @param srcFile 源文件对路径
     * @param taos    采用tar解压缩输出流
     * @param basePath      相对于srcFile的路径
     */
    public static void tarDir(File srcFile, TarArchiveOutputStream taos, String basePath) {
        //判断是否为空文件夹
        if (srcFile.listFiles().length < 1) {//空文件夹的处理
            // An empty directory still gets its own entry, named with a trailing slash so it reads
            // back as a directory.
            TarArchiveEntry entry = new TarArchiveEntry(
                    basePath + srcFile.getName() + "/");
            try {
                taos.putArchiveEntry(entry);
                taos.closeArchiveEntry();
            } catch (IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        //取出文件夹中的文件或子文件夹
        File[] files = srcFile.listFiles();

        for (File file : files) {
            // Child names are joined with a slash, e.g. directory "clips" holding "a.mp4"
            // gives the entry "clips/a.mp4".
            tarPack(file, taos, basePath + srcFile.getName() + "/");
        }
    }

    /**
     * 打印日志类
     *
     */
    static class TarLog {
        /**
         * Both methods have empty bodies, so the logger calls in this class produce no output.
         */
        public void error(String message, Exception e) {

        }

        public void info(String s) {
        }
    }
}
