package com.meltedor.entity;

import app.model.UploadRecord;

/** A FileList row as FileListDAO reads it: the same record as app.model.UploadRecord. */
public class PhotoList extends UploadRecord {
}
