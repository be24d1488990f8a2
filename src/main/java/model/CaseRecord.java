package model;

/** A case position as PointInfoParser makes it: the same class as app.model.CaseRecord. */
public class CaseRecord extends app.model.CaseRecord {
}
