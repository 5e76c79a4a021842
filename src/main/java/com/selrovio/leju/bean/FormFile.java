package com.selrovio.leju.bean;

import java.io.File;

/**
 * One file part of a multipart upload: the file, the name it is sent under, the form field and
 * its content type.
 */
public class FormFile {
	private String fileName;
	private File file;
	private String field;
	private String contentType;

	public FormFile(String fileName, File file, String field, String contentType) {
		this.fileName = fileName;
		this.file = file;
		this.field = field;
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public File getFile() {
		return file;
	}

	public String getField() {
		return field;
	}

	public String getContentType() {
		return contentType;
	}
}
