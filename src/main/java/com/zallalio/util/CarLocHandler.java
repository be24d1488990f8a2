/*
 * Turns repeated XML records into Vehicle objects during SAX parsing. An element whose name equals
 * the constructor's nodeName starts a new Vehicle, and its end tag appends that Vehicle to the
 * list. Inside a record, while flag is set, the text of seven known child tags collects in one
 * reused StringBuilder and goes to the matching setter at the tag's end. startDocument creates the
 * list, so getList returns null before parsing and the records afterwards.
 */
package com.zallalio.util;

import com.meltedor.entity.Vehicle;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CarLocHandler extends DefaultHandler 
{
	private List<Vehicle> list; 
	private Vehicle vehicle = null;
	private String nodeName, currentTag = null;
	private String currentValue = null;
	private StringBuilder sb;
	
	private boolean flag = false;
	
	public CarLocHandler(String nodeName) 
	{
		this.sb = new StringBuilder(); 
		this.nodeName = nodeName;
	}
	
	public List<Vehicle> getList() {
		return list;
	}
	
	public void startDocument() throws SAXException 
	{
		list = new ArrayList<Vehicle>();
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// Tag names are matched against qName with case-sensitive equals.
		if (qName.equals(nodeName))
		{
			vehicle = new Vehicle();
		}
		else
		{
			switch (qName) 
			{
		       case "csno":
		       case "angle":
		       case "latitude":
		       case "longitude":
		    	case "mobile_status":
		    	case "call_no":
		    	case "car_kind_in_law":
		    	   flag = true;
				   // The buffer is shared by every field, so it is emptied at each known start tag
				   // to keep one field's text out of the next.
				   sb.delete(0, sb.length()); 
				   break;
		    }
		}
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException 
	{
		if(!flag)
        	return;
		// SAX may deliver one text node in several chunks, so each chunk is appended rather than
		// assigned.
		sb.append(new String(ch, start, length));
	}

	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		if (qName.equals(nodeName))
		{
			// If a record end tag arrives before any record start tag, vehicle is still null and a
			// null entry is appended.
			list.add(vehicle);
		}
		else
		{
			// End tags of elements that never set flag, and repeated end tags after a field was
			// stored, stop here.
			if(!flag)
				return;
			
			switch (qName) {
			  case "csno":
				  // The null check skips known fields that appear before the first record element.
				  if(vehicle!=null)
					  vehicle.setCsno(sb.toString());
				  break;
		      case "angle":
		    	  if(vehicle!=null)
		    		  vehicle.setAngle(sb.toString());
		    	  break;
		      case "latitude":
		    	  if(vehicle!=null)
		    		  vehicle.setLatitude(sb.toString());
		    	  break;
		      case "longitude":
		    	  if(vehicle!=null)
		    		  vehicle.setLongitude(sb.toString());
		    	  break;
		      case "mobile_status":
		    	  if(vehicle!=null)
		    		  vehicle.setMobile_status(sb.toString());
	    		  break;
		      case "call_no":
		    	  if(vehicle!=null)
		    		  vehicle.setCall_no(sb.toString());
		    	  break;
		      case "car_kind_in_law":
		    	  if(vehicle!=null)
		    		  vehicle.setCar_kind_in_law(sb.toString());
		    	  break;
		    }
			// Clearing flag keeps whitespace and text between fields out of the buffer until the
			// next known start tag.
			flag = false;
		}
	}
}
