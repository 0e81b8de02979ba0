package com.daltavio.face.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	public static final String EXTENSION_SEPARATOR = ".";

	/**
	 * 读取文件内容，以StringBuilder格式返回内容
	 * 
	 * @param path
	 *            文件路径
	 * @param encoding
	 *            文件编码
	 * @return 文件内容;null:文件不存在
	 */
	public static StringBuilder readFileAsStringBuilder(String path,
			String encoding) {
		File file = new File(path);
		StringBuilder content = new StringBuilder("");
		// Returns null when the path is missing or is a directory.
		if (file != null && file.isFile()) {

			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(file), encoding));
				String line = null;
				while ((line = br.readLine()) != null) {
					// The separator goes in only once content is non-empty. Lines are joined with
					// "\r\n" and there is no trailing separator, and leading empty lines leave
					// nothing in the result.
					if (!content.toString().equals("")) {
						content.append("\r\n");
					}
					content.append(line);
				}
				br.close();
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			} finally {
				// Repeats the close so the reader is also released when reading throws. Closing an
				// already closed reader has no effect.
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						throw new RuntimeException("IOException occurred. ", e);
					}
				}
			}
		} else {
			content = null;
		}
		return content;
	}

	/**
	 * 写文件
	 * 
	 * @param path
	 *            文件绝对路径
	 * @param content
	 *            写入内容
	 * @return true:成功;false:失败
	 */
	public static boolean writeString(String path, String content, boolean append) {
		FileWriter fw = null;
		try {
			//判断文件路径（包括文件名）是否存在，不存在则新建目录以及文件
			FileUtils.createParentDirectory(path);
			fw = new FileWriter(path, append);
			fw.write(content);
			fw.close();
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					throw new RuntimeException("IOException occurred. ", e);
				}
			}
		}
		return true;
	}
	
	/**
	 * 写文件
	 * 
	 * @param path
	 *            文件绝对路径
	 * @param is
	 *            输入流对象
	 * @return true:成功;false:失败
	 */
    public static boolean writeStream(String path, InputStream is) {
        return writeStream(path != null ? new File(path) : null, is, false);
    }

    /**
	 * 写文件
	 * 
	 * @param path
	 *            文件绝对路径
	 * @param is
	 *            输入流对象
	 * @param append
	 *            是否续写
	 * @return true:成功;false:失败
	 */
    public static boolean writeStream(String path, InputStream is, boolean append) {
        return writeStream(path != null ? new File(path) : null, is, append);
    }

    /**
	 * 写文件
	 * 
	 * @param file
	 *            文件对象
	 * @param is
	 *            输入流对象
	 * @return true:成功;false:失败
	 */
	public static boolean writeStream(File file, InputStream is) {
		return writeStream(file, is, false);
	}
	
	
    /**
	 * 写文件
	 * 
	 * @param file
	 *            文件对象
	 * @param is
	 *            输入流对象
	 * @param append
	 *            是否续写
	 * @return true:成功;false:失败
	 */
	public static boolean writeStream(File file, InputStream is, boolean append) {
		OutputStream os = null;
		try {
			//判断文件路径（包括文件名）是否存在，不存在则新建目录以及文件
			FileUtils.createParentDirectory(file.getAbsolutePath());
			os = new FileOutputStream(file, append);
			byte data[] = new byte[1024];
			int length = -1;
			while ((length = is.read(data)) != -1) {
				os.write(data, 0, length);
			}
			os.flush();
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				is.close();
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			}
		}
		return true;
	}
	
	
	/**
	 * 复制文件
	 * 
	 * @param f1源文件 f2目标文件
	 * @return boolean true成功false错误
	 */
	public static boolean copyFile(String f1, String f2) {
		InputStream is = null;
		try {
			is = new FileInputStream(f1);
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		}
		return writeStream(f2, is);
	}
	

	/**
	 * 按行读取文本文件，返回文本文件行列表
	 * @param path
	 * @param encoding
	 * @return
	 */
	public static List<String> readLines(String path, String encoding) {
		File file = new File(path);
		List<String> contentList = new ArrayList<String> ();
		if (file != null && file.isFile()) {

			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(file), encoding));
				String line = null;
				while ((line = br.readLine()) != null) {
					contentList.add(line);
				}
				br.close();
			} catch (IOException e) {
				throw new RuntimeException("IOException occurred. ", e);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						throw new RuntimeException("IOException occurred. ", e);
					}
				}
			}
		} else {
			contentList = null;
		}
		return contentList;
	}
	
	
	/**
	 * 获取去掉文件后缀名的文件名
	 * <ul>
	 * <li>FileUtils.getFileNameWithoutExtension(null) = null</li>
	 * <li>FileUtils.getFileNameWithoutExtension("") = ""</li>
	 * <li>FileUtils.getFileNameWithoutExtension("   ") = "   "</li>
	 * <li>FileUtils.getFileNameWithoutExtension("abc") = "abc"</li>
	 * <li>FileUtils.getFileNameWithoutExtension("a.mp3") = "a"</li>
	 * <li>FileUtils.getFileNameWithoutExtension("a.b.rmvb") = "a.b"</li>
	 * <li>FileUtils.getFileNameWithoutExtension("/home/admin") =
	 * "admin"</li>
	 * <li>FileUtils.getFileNameWithoutExtension("/home/admin/a.txt/b.mp3")
	 * = "b"</li>
	 * </ul>
	 * 
	 * @param filePath
	 * @return file name from file path, null if filePath is null
	 */
	public static String getFileNameWithoutExtension(String filePath) {
		// Only null or empty input returns early, so blank strings go through and come back
		// unchanged.
		if (filePath == null || filePath.length() == 0) {
			return filePath;
		}
		int extenPosi = filePath.lastIndexOf(EXTENSION_SEPARATOR);
		int filePosi = filePath.lastIndexOf(File.separator);
		if (filePosi == -1) {
			return (extenPosi == -1 ? filePath : filePath.substring(0,
					extenPosi));
		}
		if (extenPosi == -1) {
			return filePath.substring(filePosi + 1);
		}
		// A dot before the last separator belongs to a directory name, not the file.
		return (filePosi < extenPosi ? filePath.substring(filePosi + 1,
				extenPosi) : filePath.substring(filePosi + 1));
	}

	/**
	 * 获取文件名（包括后缀名）
	 * <ul>
	 * <li>FileUtils.getFileName(null) = null</li>
	 * <li>FileUtils.getFileName("") = ""</li>
	 * <li>FileUtils.getFileName("   ") = "   "</li>
	 * <li>FileUtils.getFileName("a.mp3") = "a.mp3"</li>
	 * <li>FileUtils.getFileName("a.b.rmvb") = "a.b.rmvb"</li>
	 * <li>FileUtils.getFileName("abc") = "abc"</li>
	 * <li>FileUtils.getFileName("/home/admin") = "admin"</li>
	 * <li>FileUtils.getFileName("/home/admin/a.txt/b.mp3") = "b.mp3"</li>
	 * </ul>
	 * 
	 * @param filePath
	 * @return file name from file path, null if filePath is null
	 */
	public static String getFileName(String filePath) {
		if (filePath == null || filePath.length() == 0) {
			return filePath;
		}
		int filePosi = filePath.lastIndexOf(File.separator);
		return (filePosi == -1) ? filePath : filePath.substring(filePosi + 1);
	}
	
	
	/**
	 * Gets parent path from full file name. For example, "/home/admin/foo.txt"
	 * will return "/home/admin".
	 * 
	 * @param fileFullName
	 * @return parent path of given file name, null if fileFullName is null.
	 */
	public static String getParentPath(String fileFullName) {
		if (fileFullName == null || fileFullName.length() == 0) {
			return fileFullName;
		}

		String parentPath = fileFullName;
		int lastSepPosi = fileFullName.lastIndexOf(File.separator);
		// A bare name has no parent and gives "". "/a.txt" also gives "" because the separator is
		// at index 0.
		if (lastSepPosi == -1) {
			parentPath = "";
		}
		else {
			parentPath = parentPath.substring(0, lastSepPosi);
		}
		
		return parentPath;
	}
	
	/**
	 * 获取文件扩展名（包括后缀名）
	 * <ul>
	 * <li>FileUtils.getExtension(null) = null</li>
	 * <li>FileUtils.getExtension("") = ""</li>
	 * <li>FileUtils.getExtension("   ") = "   "</li>
	 * <li>FileUtils.getExtension("a.mp3") = "mp3"</li>
	 * <li>FileUtils.getExtension("a.b.rmvb") = "rmvb"</li>
	 * <li>FileUtils.getExtension("abc") = ""</li>
	 * <li>FileUtils.getExtension("c:\\") = ""</li>
	 * <li>FileUtils.getExtension("c:\\a.b") = "b"</li>
	 * <li>FileUtils.getExtension("/home/admin/a.txt/b") = ""</li>
	 * <li>FileUtils.getExtension("/home/admin/a.txt/b.mp3") = "mp3"</li>
	 * </ul>
	 * 
	 * @param filePath
	 * @return file extension from file path, null if filePath is null
	 */
	public static String getExtension(String filePath) {
		if (filePath == null || filePath.length() == 0) {
			return filePath;
		}
		int extenPosi = filePath.lastIndexOf(EXTENSION_SEPARATOR);
		int filePosi = filePath.lastIndexOf(File.separator);
		if (extenPosi == -1) {
			return "";
		}
		return (filePosi >= extenPosi) ? "" : filePath
				.substring(extenPosi + 1);
	}

	/**
	 * 创建父目录，若已存在则不创建。
	 *
	 * @param fileName
	 *            文件名（包括路径和文件名）
	 * @return true:成功；false:失败
	 */
	public static boolean createParentDirectory(String fileName) {
		String parentPath = getParentPath(fileName);
		// An empty parent is reported as failure rather than created.
		if (parentPath == null || parentPath.length() == 0) {
			return false;
		}

		//判断文件父目录路径是否存在，不存在则新建
		boolean success = false;
		File parentDir = new File(parentPath);
		// mkdirs is used only when the path is absent or is not a directory.
		if (parentDir.exists() && parentDir.isDirectory()) {
			// 目录已经存在
			success = true;
		} else {
			success = parentDir.mkdirs();
		}
		return success;

	}
	
	/**
	 * Makes sure that parent directory of file exists, create it if not exists.
	 * 
	 * @param fileFullName
	 * @return true if the directory existed or directory created, false if it's
	 *         not able to create parent directory of given file.
	 */
	public static boolean prepareParentDirectory(String fileFullName) {
		return createParentDirectory(fileFullName);
	}

	//判断给定路径的文件是否存在
	public static boolean isFile(String filePathName) {
		boolean success = false;
		if (filePathName != null && filePathName.length() != 0) {
			File file = new File(filePathName);
			if (file.exists() && file.isFile()) {
				success = true;
			}
		}
		return success;
	}
	
	//判断给定路径的文件夹是否存在
	public static boolean isDirectory(String path) {
		boolean success = false;
		if (path != null && path.length() != 0) {
			File f = new File(path);
			if (f.exists() && f.isDirectory()) {
				success = true;
			}
		}
		return success;
	}
	
	/**
	 * 递归删除文件和目录（目录包括其中的文件）
	 * 
	 * @param path
	 * @return true:操作成功;false:操作失败
	 */
	public static boolean deleteRecursively(String path) {
		// Null, empty and nonexistent paths all count as already deleted.
		if (path != null && path.length() != 0) {
			File f = new File(path);
			if (!f.exists()) {
				return true;
			} else if (f.isFile()) {
				return f.delete();
			} else if (f.isDirectory()) {
				File fArray[] = f.listFiles();
				if (fArray != null) {
					for (File file : fArray) {
						if (file.isFile()) {
							// Child results are ignored. If any child remains, the final delete of
							// the directory fails and that is the value returned.
							file.delete();
						} else if (file.isDirectory()) {
							deleteRecursively(file.getAbsolutePath());
						}
					}
				}
				return f.delete();
			}
			return false;
		}
		return true;
	}
    
    //获取指定路径文件的大小（byte）
    public static long getFileSize(String filePathName) {
        // -1 means null, empty, missing or not a regular file. It is never a real size.
        long size = -1;
        if (filePathName != null && filePathName.length() != 0) {
            File file = new File(filePathName);
            if (file.exists() && file.isFile()) {
                size = file.length();
            }
        }
        return size;
    }
    
    
    /**
     * 递归求取目录下所有文件的总大小（byte）
     * @param path
     * @return
     */
    public static long getTotalSize(String path){
    	// path must not be null. Files and nonexistent paths use File.length, which gives 0 for a
    	// missing path.
    	long totalSize = 0;
		File f = new File(path);
		if (f.isDirectory()) {
			File fArray[] = f.listFiles();
			if (fArray != null) {
				for (File file : fArray) {
					totalSize += getTotalSize(file.getPath());
				}
			}
			return totalSize;
		} else {
			totalSize += f.length();
			return totalSize;
		}
    }
	
	
}
