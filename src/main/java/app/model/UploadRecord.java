package app.model;

/** A FileList row as UploadDao returns it: the same class as model.UploadRecord. */
public class UploadRecord extends model.UploadRecord {
}
