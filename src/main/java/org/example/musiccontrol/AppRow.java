package org.example.musiccontrol;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the app list. Every field, including the 1-based position, is kept as a string.
 */
public class AppRow
{
	
	String appIndex;
	String className;
	String appName;
	String pckName;
	String appChNotif,appChWidget;

	public AppRow(String appIndex,String className, String appName, String pckName,String appChNotif,String appChWidget)
	{
		super();
		this.appIndex=appIndex;
		this.className= className;
		this.appName = appName;
		this.pckName = pckName;
		this.appChNotif = appChNotif;
		this.appChWidget = appChWidget;
	}

	public void setAppIndex(String appIndex)
	{
		this.appIndex = appIndex;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public void setAppName(String appName)
	{
		this.appName = appName;
	}

	public void setPckName(String pckName)
	{
		this.pckName = pckName;
	}

	public void setChNotif(String chNotif)
	{
		appChNotif = chNotif;
	}

	public void setChWidget(String chWidget)
	{
		appChWidget = chWidget;
	}

	public String getAppIndex()
	{
		return appIndex;
	}

	public String getClassName()
	{
		return className;
	}

	public String getAppName()
	{
		return appName;
	}

	public String getPckName()
	{
		return pckName;
	}

	public String getAppChNotif()
	{
		return appChNotif;
	}
	public String getAppChWidget()
	{
		return appChWidget;
	}

	/**
	 * Builds a renumbered copy of appRowList, inserting a placeholder row before (mode 1) or after
	 * (mode 2) the row whose index equals appIndex; appRowList itself is not modified. For
	 * example, with rows 1,2,3 and appIndex 2, mode 2 gives 1, 2, placeholder 3, then old row 3 as
	 * 4, while mode 1 gives 1, placeholder 2, then old rows 2 and 3 as 3 and 4. If no row matches,
	 * nothing is inserted and the rows are only renumbered. Returns the new list.
	 */
	public static List<AppRow> insertAppInList(List<AppRow> appRowList,int mode,int addshift,int appIndex)
	{
		List<AppRow> appRowListNew=new ArrayList<AppRow>();
		int currPos=0;
		int counter=1;

		for(AppRow appRow:appRowList)
		{
			Log.d("In appRow:",appRow.getAppIndex()+" "+appRow.getClassName()+" "+appRow.getAppName()+" "+appRow.getPckName());

			// Each stored index must parse as an int; a non-numeric index throws
			// NumberFormatException.
			currPos=Integer.parseInt(appRow.getAppIndex());

			/* Indexes start from 1, hence counter starts from 1.
           *  Rows are renumbered; a placeholder row is inserted
           *  before (mode 1) or after (mode 2) the row at appIndex.
           */	

			if(addshift==1)
			{
				if (mode==1)
				{
					if(appIndex==currPos) //Before
					{
						// The placeholder also takes a counter value, so every later row shifts up
						// by one.
						appRowListNew.add(new AppRow(Integer.toString(counter++),"2","Select app","4","0","0"));
					}
					appRowListNew.add(new AppRow(Integer.toString(counter++),appRow.getClassName(),appRow.getAppName(),appRow.getPckName(),appRow.getAppChNotif(),appRow.getAppChWidget()));
				}
				else if (mode==2)
				{
					appRowListNew.add(new AppRow(Integer.toString(counter++),appRow.getClassName(),appRow.getAppName(),appRow.getPckName(),appRow.getAppChNotif(),appRow.getAppChWidget()));
					if(appIndex==currPos) //After
					{
						appRowListNew.add(new AppRow(Integer.toString(counter++),"2","New","4","0","0"));
					}
				}
			}
			else if (addshift==2)
			{
				if (mode==1)
				{
					if(appIndex==currPos) //Before
					{
						appRowListNew.add(new AppRow(Integer.toString(counter++),"2","Select app","4","0","0"));
					}
					appRowListNew.add(new AppRow(Integer.toString(counter++),appRow.getClassName(),appRow.getAppName(),appRow.getPckName(),appRow.getAppChNotif(),appRow.getAppChWidget()));
				}
				else if (mode==2)
				{
					appRowListNew.add(new AppRow(Integer.toString(counter++),appRow.getClassName(),appRow.getAppName(),appRow.getPckName(),appRow.getAppChNotif(),appRow.getAppChWidget()));
					if(appIndex==currPos) //After
					{
						appRowListNew.add(new AppRow(Integer.toString(counter++),"2","New","4","0","0"));
					}
				}
			}

		}
		return appRowListNew;
	}
}
