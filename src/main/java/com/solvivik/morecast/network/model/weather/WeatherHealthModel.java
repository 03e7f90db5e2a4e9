/*
 * Holds health-risk and pollen value series as lists of Double, seven health kinds and nine pollen
 * kinds. Every list starts empty, so getters return a non-null list unless a setter was given
 * null. getHealthWeatherWithIndex lets callers pick a series by section flag and numeric index.
 * The index order follows the field declaration order, so adding or reordering a kind means
 * changing that method to match.
 */
package com.solvivik.morecast.network.model.weather;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Health and Pollens model
 * 
 */
public class WeatherHealthModel implements Serializable {

	// Health values
	private List<Double> healthDyspnoeaList = new ArrayList<Double>();
	/**
	 * Together with healthDyspnoeaList above, these seven health lists take indices 0 to 6 in
	 * getHealthWeatherWithIndex, in declaration order.
	 */
	private List<Double> healthArthralgiaList = new ArrayList<Double>();
	private List<Double> healthBloodLowList = new ArrayList<Double>();
	private List<Double> healthBloodHighList = new ArrayList<Double>();
	private List<Double> healthInfarctionList = new ArrayList<Double>();
	private List<Double> healthMigraineList = new ArrayList<Double>();
	private List<Double> healthCirculationList = new ArrayList<Double>();

	// Pollen values
	private List<Double> pollenAlderList = new ArrayList<Double>();
	/**
	 * Together with pollenAlderList above, these nine pollen lists take indices 0 to 8, alder
	 * first and rye last.
	 */
	private List<Double> pollenAshList = new ArrayList<Double>();
	private List<Double> pollenBirchList = new ArrayList<Double>();
	private List<Double> pollenFungalList = new ArrayList<Double>();
	private List<Double> pollenGrassesList = new ArrayList<Double>();
	private List<Double> pollenHazelList = new ArrayList<Double>();
	private List<Double> pollenMugwortList = new ArrayList<Double>();
	private List<Double> pollenRagweedList = new ArrayList<Double>();
	private List<Double> pollenRyeList = new ArrayList<Double>();

	/**
	 * Method to determine a list based on section (health/pollen) and the index of the health or pollen type
	 * 
	 * @param index - type index; unknown values fall back to the first list of the section
	 * @param isHealth - true = health section 
	 * @return the matching value list
	 */
	public List<Double> getHealthWeatherWithIndex(int index, boolean isHealth) {
		// Health indices run 0 to 6 and pollen indices 0 to 8. Any other value, including a
		// negative one, hits the default branch and returns the first list of the section: health
		// index 7 gives the dyspnoea list, and pollen index 9 gives the alder list. The returned
		// list is the model's own, not a copy, so adding to it changes this object.
		List<Double> healthList = null;
		if (isHealth) {
			switch (index) {
				case 0:
					healthList = getHealthDyspnoeaList();
					break;
				case 1:
					healthList = getHealthArthralgiaList();
					break;
				case 2:
					healthList = getHealthBloodLowList();
					break;
				case 3:
					healthList = getHealthBloodHighList();
					break;
				case 4:
					healthList = getHealthInfarctionList();
					break;
				case 5:
					healthList = getHealthMigraineList();
					break;
				case 6:
					healthList = getHealthCirculationList();
					break;
				default:
					healthList = getHealthDyspnoeaList();
					break;
			}
		} else {
			switch (index) {
				case 0:
					healthList = getPollenAlderList();
					break;
				case 1:
					healthList = getPollenAshList();
					break;
				case 2:
					healthList = getPollenBirchList();
					break;
				case 3:
					healthList = getPollenFungalList();
					break;
				case 4:
					healthList = getPollenGrassesList();
					break;
				case 5:
					healthList = getPollenHazelList();
					break;
				case 6:
					healthList = getPollenMugwortList();
					break;
				case 7:
					healthList = getPollenRagweedList();
					break;
				case 8:
					healthList = getPollenRyeList();
					break;
				default:
					healthList = getPollenAlderList();
					break;
			}
		}
		// The switch itself never yields null, since every branch assigns a list; the result is
		// null only if the chosen field was set to null.
		return healthList;
	}

	/**
	 * Dyspnoea is also the fallback for unknown health indices.
	 */
	public List<Double> getHealthDyspnoeaList() {
		return healthDyspnoeaList;
	}
	/**
	 * Replaces the whole series with the given list reference, so passing null makes both this
	 * getter and the index lookup return null.
	 */
	public void setHealthDyspnoeaList(List<Double> healthDyspnoeaList) {
		this.healthDyspnoeaList = healthDyspnoeaList;
	}
	public List<Double> getHealthArthralgiaList() {
		return healthArthralgiaList;
	}
	public void setHealthArthralgiaList(List<Double> healthArthralgiaList) {
		this.healthArthralgiaList = healthArthralgiaList;
	}
	public List<Double> getHealthBloodLowList() {
		return healthBloodLowList;
	}
	public void setHealthBloodLowList(List<Double> healthBloodLowList) {
		this.healthBloodLowList = healthBloodLowList;
	}
	public List<Double> getHealthBloodHighList() {
		return healthBloodHighList;
	}
	public void setHealthBloodHighList(List<Double> healthBloodHighList) {
		this.healthBloodHighList = healthBloodHighList;
	}
	public List<Double> getHealthInfarctionList() {
		return healthInfarctionList;
	}
	public void setHealthInfarctionList(List<Double> healthInfarctionList) {
		this.healthInfarctionList = healthInfarctionList;
	}
	public List<Double> getHealthMigraineList() {
		return healthMigraineList;
	}
	public void setHealthMigraineList(List<Double> healthMigraineList) {
		this.healthMigraineList = healthMigraineList;
	}
	public List<Double> getHealthCirculationList() {
		return healthCirculationList;
	}
	public void setHealthCirculationList(List<Double> healthCirculationList) {
		this.healthCirculationList = healthCirculationList;
	}

	public List<Double> getPollenAlderList() {
		return pollenAlderList;
	}
	/**
	 * Alder is also the fallback for unknown pollen indices, so the list set here is returned for
	 * every out-of-range pollen lookup.
	 */
	public void setPollenAlderList(List<Double> pollenAlderList) {
		this.pollenAlderList = pollenAlderList;
	}
	public List<Double> getPollenAshList() {
		return pollenAshList;
	}
	public void setPollenAshList(List<Double> pollenAshList) {
		this.pollenAshList = pollenAshList;
	}
	public List<Double> getPollenBirchList() {
		return pollenBirchList;
	}
	public void setPollenBirchList(List<Double> pollenBirchList) {
		this.pollenBirchList = pollenBirchList;
	}
	public List<Double> getPollenFungalList() {
		return pollenFungalList;
	}
	public void setPollenFungalList(List<Double> pollenFungalList) {
		this.pollenFungalList = pollenFungalList;
	}
	public List<Double> getPollenGrassesList() {
		return pollenGrassesList;
	}
	public void setPollenGrassesList(List<Double> pollenGrassesList) {
		this.pollenGrassesList = pollenGrassesList;
	}
	public List<Double> getPollenHazelList() {
		return pollenHazelList;
	}
	public void setPollenHazelList(List<Double> pollenHazelList) {
		this.pollenHazelList = pollenHazelList;
	}
	public List<Double> getPollenMugwortList() {
		return pollenMugwortList;
	}
	public void setPollenMugwortList(List<Double> pollenMugwortList) {
		this.pollenMugwortList = pollenMugwortList;
	}
	public List<Double> getPollenRagweedList() {
		return pollenRagweedList;
	}
	public void setPollenRagweedList(List<Double> pollenRagweedList) {
		this.pollenRagweedList = pollenRagweedList;
	}
	public List<Double> getPollenRyeList() {
		return pollenRyeList;
	}
	/**
	 * Rye holds the highest pollen index, 8, so a new kind would need a new case in
	 * getHealthWeatherWithIndex.
	 */
	public void setPollenRyeList(List<Double> pollenRyeList) {
		this.pollenRyeList = pollenRyeList;
	}
}
