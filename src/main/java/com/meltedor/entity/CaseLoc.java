package com.meltedor.entity;

import model.CaseRecord;

/** A case position as CaseLocHandler reads it: the same record as model.CaseRecord. */
public class CaseLoc extends CaseRecord {
}
