package org.drasalio.ore;

import static org.junit.Assert.assertEquals;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * The debugging view in headless Chromium, served by the started application.
 */
public class DebuggingViewIT {
	
	private ChromeDriver driver;
	private WebDriverWait wait;
	
	@Before
	public void openPage() {
		System.setProperty("webdriver.chrome.driver", "/usr/bin/chromedriver");
		ChromeOptions options = new ChromeOptions().setBinary("/usr/bin/chromium");
		options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
				"--disable-background-networking", "--disable-component-update", "--disable-sync", "--window-size=1280,900");
		driver = new ChromeDriver(options);
		wait = new WebDriverWait(driver, Duration.ofSeconds(20));
		driver.get(System.getProperty("ore.url", "http://localhost:8080/"));
	}
	
	@After
	public void closePage() {
		driver.quit();
	}
	
	/**
	 * The elements that the XPath finds in the panel with the given heading, once there are as many
	 * as expected.
	 */
	private List<WebElement> find(String heading, String xpath, int count) {
		By by = By.xpath("//div[contains(@class,'x-panel ') and .//span[text()='" + heading + "']]" + xpath);
		wait.until(d -> d.findElements(by).size() == count);
		return driver.findElements(by);
	}
	
	private List<String> cells(String heading, int count) {
		return find(heading, "//div[contains(@class,'x-grid3-cell-inner')]", count).stream().map(WebElement::getText)
				.collect(Collectors.toList());
	}
	
	private void click(String label) {
		wait.until(d -> d.findElement(By.xpath("//*[text()='" + label + "']"))).click();
	}
	
	/**
	 * Shows the explanations of Venusflytrap, the given number of tables.
	 */
	private void showExplanations(int tables) {
		click("Venusflytrap");
		find("Explanations", "//div[contains(@class,'x-grid-panel')]", 1);
		if(tables > 1){
			click("Show all explanations");
			find("Explanations", "//div[contains(@class,'x-grid-panel')]", tables);
		}
	}
	
	/**
	 * The check cells of the axiom in the explanation tables; ticked ones only, if asked.
	 */
	private List<WebElement> checks(String axiom, boolean ticked, int count) {
		return find("Explanations", "//div[contains(@class,'x-grid3-row') and .//span[text()='" + axiom + "']]"
				+ "//div[contains(@class,'x-grid3-check-col" + (ticked ? "-on" : "") + "')]", count);
	}
	
	/**
	 * Clicks the check cell as the grid receives it: the unstyled cell has no size to click on.
	 */
	private void toggle(WebElement check) {
		driver.executeScript("arguments[0].dispatchEvent(new MouseEvent('mousedown', {bubbles: true, button: 0}))", check);
	}
	
	@Test
	public void listsUnsatisfiableClasses() {
		assertEquals(Arrays.asList("Coral", "Venusflytrap"), cells("Unsatisfiable classes", 2));
	}
	
	@Test
	public void showsExplanationsUpToTheLimit() {
		showExplanations(1);
	}
	
	@Test
	public void reloadsExplanationsWhenOptionsChange() {
		showExplanations(2);
		click("Show laconic explanations");
		checks("Venusflytrap SubClassOf Plant", false, 2);
	}
	
	/**
	 * The disjointness of Animal and Plant is in both explanations.
	 */
	@Test
	public void tickingAnAxiomSchedulesItEverywhere() {
		showExplanations(2);
		toggle(checks("Animal DisjointWith Plant", false, 2).get(0));
		checks("Animal DisjointWith Plant", true, 2);
		assertEquals(Arrays.asList("Animal DisjointWith Plant"), cells("Repair plan", 1));
		// Axioms of the repair plan are ticked in the tables shown anew.
		click("Show laconic explanations");
		checks("Venusflytrap SubClassOf Plant", false, 2);
		checks("Animal DisjointWith Plant", true, 2);
		toggle(checks("Animal DisjointWith Plant", true, 2).get(1));
		checks("Animal DisjointWith Plant", true, 0);
		cells("Repair plan", 0);
	}
	
	@Test
	public void deletingFromTheRepairPlanUnticksTheAxiom() {
		showExplanations(2);
		toggle(checks("Animal DisjointWith Plant", false, 2).get(0));
		new Actions(driver).contextClick(find("Repair plan", "//div[contains(@class,'x-grid3-cell-inner')]", 1).get(0)).perform();
		click("Remove from repair plan");
		cells("Repair plan", 0);
		checks("Animal DisjointWith Plant", true, 0);
	}
}
