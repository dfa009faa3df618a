/*
 * Holds one chart entry's text fields, set through plain setters; getRank and getStatus turn the
 * stored rank and trend into display text.
 */
package com.valnorix.flydoumusic;

public class Songinfo
{
	private String finalDownloadUrl;
	private String musicAlbum;
	private String rank;
	private String singer;
	private String songname;
	private String status;
	public String getFinalDownloadUrl()
	{
		return finalDownloadUrl;
	}
	public void setFinalDownloadUrl(String finalDownloadUrl)
	{
		this.finalDownloadUrl = finalDownloadUrl;
	}
	public String getMusicAlbum()
	{
		return musicAlbum;
	}
	public void setMusicAlbum(String musicAlbum)
	{
		this.musicAlbum = musicAlbum;
	}
	public String getRank()
	{
		// Prefixes the stored rank, so a rank of "3" reads as the prefix followed by 3; an unset
		// rank appends "null".
		return "今日排名第"+rank;
	}
	public void setRank(String rank)
	{
		this.rank = rank;
	}
	public String getSinger()
	{
		return singer;
	}
	public void setSinger(String singer)
	{
		this.singer = singer;
	}
	public String getSongname()
	{
		return songname;
	}
	public void setSongname(String songname)
	{
		this.songname = songname;
	}
	public String getStatus()
	{
		// The three trend strings map to their short labels, and any other text gets the new-entry
		// label; status must be set first, because a null status throws here.
		String statusText;
		if(status.equalsIgnoreCase("趋势：上升"))
		{
			statusText="排名上升";
		}
		else if(status.equalsIgnoreCase("趋势：下降"))
		{
			statusText="排名下降";
		}
		else if(status.equalsIgnoreCase("趋势：持平"))
		{
			statusText="持平";
		}
		else
		{
			statusText="新上榜";
		}
		return statusText;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
}
