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
	 * The texts of the grid cells in the panel with the given heading, once there are some.
	 */
	private List<String> cells(String heading) {
		By cells = By.xpath("//div[contains(@class,'x-panel ') and .//span[text()='" + heading + "']]//div[contains(@class,'x-grid3-cell-inner')]");
		wait.until(d -> !d.findElements(cells).isEmpty());
		return driver.findElements(cells).stream().map(WebElement::getText).collect(Collectors.toList());
	}
	
	@Test
	public void listsUnsatisfiableClasses() {
		assertEquals(Arrays.asList("Coral", "Venusflytrap"), cells("Unsatisfiable classes"));
	}
}
