// A+ / A- in #textsize make the article text 2px larger or smaller (10px to 40px).
document.addEventListener('click', function (e) {
	var span = e.target;
	while (span && span.nodeName != 'SPAN') span = span.parentNode;
	if (!span || !span.parentNode || span.parentNode.id != 'textsize') return;
	var article = document.getElementById('article');
	var size = parseFloat(window.getComputedStyle(article).fontSize) + (span.textContent.indexOf('+') >= 0 ? 2 : -2);
	article.style.fontSize = Math.min(40, Math.max(10, size)) + 'px';
});
