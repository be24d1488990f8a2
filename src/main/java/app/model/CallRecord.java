package app.model;

/** The CallList record as CallDao returns it: the same class as model.CallRecord. */
public class CallRecord extends model.CallRecord {
}
